/*
 * Shows one email of a conversation as a custom RelativeLayout that switches between a collapsed
 * summary card and an expanded detail view. A host calls setEmailThread on each bind: the
 * collapsed path fills in sender, snippet, date and avatar, while the expanded path keeps the
 * thread's Email in a field and binds tracking status, schedule info, recipients, attachments and
 * an HTML body in a WebView. Taps are passed to one EmailThreadListener, and most are dropped when
 * none is set. The overflow menu copies its visible items from the inline action buttons, so it
 * reflects the last expanded bind.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.EmailThreadAttachmentAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.SelectionUtils;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.utils.urimatch.uritemplate.UriTemplates.UriTemplate;
import com.zalbezo.salesmate.webservices.models.Email;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;
import com.zalbezo.salesmate.webservices.models.EmailMode;
import com.zalbezo.salesmate.webservices.models.EmailThread;
import com.zalbezo.salesmate.webservices.models.FileAttachment;
import com.zalbezo.salesmate.webservices.models.SubscriptionDetail;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.avatar.AvatarDrawable;
import com.garlevia.uicomponents.drawable.AvatarColors;
import com.garlevia.uicomponents.drawable.DrawableUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

import org.joda.time.DateTime;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Built only from XML through the two-argument constructor; the layout is inflated into this view
 * itself, so the bound child views live directly under it.
 */
public class EmailThreadRow extends RelativeLayout {

    /**
     * Cached from getContext() in init and used for drawables, colors, dimensions and the image
     * loader.
     */
    private Context context;
    @BindView(R.id.r_email_thread_cv_header)
    RelativeLayout cvHeader;
    @BindView(R.id.r_email_thread_cv_content)
    LinearLayout cvContent;
    @BindView(R.id.r_email_thread_iv_image)
    RoundedImageView ivImage;
    @BindView(R.id.r_email_thread_iv_detail_image)
    RoundedImageView ivDetailImage;
    @BindView(R.id.r_email_thread_tv_title)
    AppTextView tvTitle;
    @BindView(R.id.r_email_thread_tv_snippet)
    AppTextView tvSnippet;
    @BindView(R.id.r_email_thread_date)
    AppTextView tvThreadDate;
    @BindView(R.id.r_email_thread_tv_detail_time)
    AppTextView tvDetailTime;
    @BindView(R.id.r_email_thread_tv_full_date)
    AppTextView tvFullDate;
    @BindView(R.id.r_email_thread_iv_attachment)
    AppCompatImageView ivAttachment;
    @BindView(R.id.r_email_thread_tv_to)
    AppTextView tvTo;
    @BindView(R.id.r_email_thread_tv_detail_to_cc_bcc_info)
    AppTextView tvToCcBccInfo;
    @BindView(R.id.r_email_thread_tv_detail_view_count)
    AppTextView tvViewCount;
    @BindView(R.id.r_email_thread_rl_detail_header)
    RelativeLayout rlDetailHeader;
    @BindView(R.id.r_email_thread_tv_detail_scheduled_email_time)
    AppTextView tvScheduleEmailTime;
    @BindView(R.id.r_email_thread_tv_detail_failure_message)
    AppTextView tvFailureMessage;
    @BindView(R.id.r_email_thread_iv_top_reply)
    AppCompatImageView ivTopReply;
    @BindView(R.id.r_email_thread_expand_ll_reply)
    LinearLayout ivReply;
    @BindView(R.id.r_email_thread_expand_ll_reply_all)
    LinearLayout ivReplyAll;
    @BindView(R.id.r_email_thread_expand_ll_forward)
    LinearLayout ivForward;
    @BindView(R.id.r_email_thread_expand_ll_re_schedule)
    LinearLayout ivReSchedule;
    @BindView(R.id.r_email_thread_expand_ll_re_send)
    LinearLayout ivReSend;
    @BindView(R.id.r_email_detail_thread_rv_attachment)
    SmartRecyclerView rvAttachment;
    @BindView(R.id.r_email_thread_tv_read_more)
    AppTextView tvReadMore;
    @BindView(R.id.r_email_thread_iv_more_option)
    AppCompatImageView ivMoreOption;
    @BindView(R.id.r_email_thread_iv_to_cc_info_dropdown)
    AppCompatImageView ivToCCInfoDropDown;

    @BindView(R.id.r_email_thread_ll_recipient_info_from)
    LinearLayout llRecipientInfoFrom;
    @BindView(R.id.r_email_thread_ll_from)
    LinearLayout llFrom;
    @BindView(R.id.r_email_thread_ll_recipient_info_to)
    LinearLayout llRecipientInfoTo;
    @BindView(R.id.r_email_thread_ll_to)
    LinearLayout llTo;
    @BindView(R.id.r_email_thread_ll_recipient_info_cc)
    LinearLayout llRecipientInfoCc;
    @BindView(R.id.r_email_thread_ll_cc)
    LinearLayout llCc;
    @BindView(R.id.r_email_thread_ll_recipient_info_bcc)
    LinearLayout llRecipientInfoBcc;
    @BindView(R.id.r_email_thread_ll_bcc)
    LinearLayout llBcc;
    @BindView(R.id.r_email_detail_thread_wv_email_content)
    WebView wvContent;

    @BindView(R.id.r_email_thread_ll_to_cc_bcc_info)
    LinearLayout llToCCBCCInfo;
    @BindView(R.id.r_email_thread_ll_to_cc_parent_container)
    LinearLayout llToCCParentContainer;
    /**
     * Created once in init and reused across binds; setAttachments clears it before adding the new
     * list, so items never pile up from earlier emails.
     */
    private EmailThreadAttachmentAdapter attachmentAdapter;
    /**
     * Anchored to ivMoreOption; the visibility of its items is reset by updatePopupMenu just
     * before each show.
     */
    private PopupMenu popupMenu;
    /**
     * Optional; every forwarding method checks it for null, so taps are silently ignored until
     * setEmailThreadRowClickListener is called.
     */
    private EmailThreadListener listener;
    /**
     * Set only by showExpandedThread; the recipient toggle and the read-more click read and write
     * flags on it, so they rely on an expanded thread having been bound first.
     */
    private Email email;


    /**
     * Avatar URL of the collapsed row's sender, written by bindSender and read right after by
     * loadAvatar; an empty string makes loadAvatar show only the initials drawable.
     */
    private String contactImagePath = "";
    /**
     * Avatar URL of the expanded view's sender, set in bindThreadDetails; it becomes null when the
     * sender has no image path, which loadAvatar also treats as "no URL".
     */
    private String fromImagePath = "";

    public void setEmailThreadRowClickListener(EmailThreadListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks through which the host performs every real action; this view only changes its own
     * visibility state and never navigates, sends or deletes anything itself.
     */
    public interface EmailThreadListener {
        void onHeaderClick();

        void onContactClick(EmailAddressContact emailContact);

        void onAttachmentClick(FileAttachment fileAttachment);

        void onLinkClick(String link);

        void onDetailHeaderClick();

        void onViewCountClick();


        void onReply();

        void onReschedule();

        void onDelete();

        void onReplyAll();

        void onForward();

        void onResend();


        void onReadMore();
    }


    public EmailThreadRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init must run in the constructor so that the bound views exist before any setEmailThread
        // call.
        init();
    }

    private void init() {
        context = getContext();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflation must come before ButterKnife.bind, since the annotated fields are looked up
        // among the inflated children.
        inflater.inflate(R.layout.r_email_thread, this, true);
        ButterKnife.bind(this);
        rvAttachment.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        attachmentAdapter = new EmailThreadAttachmentAdapter();
        rvAttachment.setAdapter(attachmentAdapter);

        popupMenu = new PopupMenu(getContext(), ivMoreOption);
        popupMenu.getMenuInflater().inflate(R.menu.f_email_detail_thread_popup_menu, popupMenu.getMenu());
        // Runs last because the listeners reference both attachmentAdapter and popupMenu, which
        // must already exist.
        setupClickListeners();
    }

    private void setupClickListeners() {
        cvHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHeaderClick();
                }

            }
        });

        // Toggles the full recipient panel: opening rotates the arrow to 180 degrees, shows the
        // to/cc/bcc container and hides the short time; closing does the reverse. The flag is
        // stored on the Email so a later rebind restores the same state.
        llToCCBCCInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (email.isRecipientOpen()) {
                    ivToCCInfoDropDown.animate().rotation(0f).setDuration(300).start();
                    llToCCParentContainer.setVisibility(View.GONE);
                    tvDetailTime.setVisibility(View.VISIBLE);
                } else {
                    ivToCCInfoDropDown.animate().rotation(180f).setDuration(300).start();
                    llToCCParentContainer.setVisibility(View.VISIBLE);
                    tvDetailTime.setVisibility(View.GONE);
                }
                // Flipped after the branch, because the branch reads the old value to decide which
                // way to animate.
                email.setRecipientOpen(!email.isRecipientOpen());
            }
        });
        tvViewCount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onViewCountClick();
                }
            }
        });
        // Attachment taps reach the host as the FileAttachment model itself; the position is
        // ignored.
        attachmentAdapter.setDelegateManager(new OnItemClickListener() {
            @Override
            public void onItemClick(Object model, int position) {
                openAttachment((FileAttachment) model, position);
            }

            public void openAttachment(FileAttachment model, int pos) {
                if (listener != null) {
                    listener.onAttachmentClick(model);
                }
            }
        });


        ivReply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onReply();

            }
        });

        // The header reply icon and the expanded reply button both lead to the same onReply
        // callback.
        ivTopReply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onReply();

            }
        });
        ivReSchedule.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onReschedule();

            }
        });

        ivReplyAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onReplyAll();
            }
        });

        ivForward.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onForward();
            }
        });
        ivReSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onResend();
            }
        });
        rlDetailHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetailHeaderClick();
                }
            }
        });
        ivMoreOption.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu must be rebuilt right before showing, because it copies the current
                // visibility of the inline buttons, which changes with every bind.
                updatePopupMenu();
                popupMenu.show();
            }
        });
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                handleMenuItem(item);
                // Returns true for every item, so the menu treats each click as handled, even for
                // ids that handleMenuItem does not know.
                return true;
            }
        });
        tvReadMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the flag is cleared here; the full body appears when the host binds this
                // row again, since loadEmailBody reads this flag to decide whether to cut the
                // quoted part.
                email.setShowReadMore(false);
                if (listener != null) {
                    listener.onReadMore();
                }
            }
        });
    }

    private void onReply() {
        if (listener != null) {
            listener.onReply();
        }
    }

    private void onReschedule() {
        if (listener != null) {
            listener.onReschedule();
        }
    }

    private void onDelete() {
        if (listener != null) {
            listener.onDelete();
        }
    }

    private void onResend() {
        if (listener != null) {
            listener.onResend();
        }
    }

    private void onForward() {
        if (listener != null) {
            listener.onForward();
        }
    }

    private void onReplyAll() {
        if (listener != null) {
            listener.onReplyAll();
        }
    }

    /**
     * Maps menu ids onto the same private forwarders the inline buttons use; an unknown id does
     * nothing.
     */
    private void handleMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.f_email_detail_thread_popup_menu_resend:
                onResend();
                break;
            case R.id.f_email_detail_thread_popup_menu_reply_all:
                onReplyAll();
                break;
            case R.id.f_email_detail_thread_popup_menu_reschedule:
                onReschedule();
                break;
            case R.id.f_email_detail_thread_popup_menu_delete:
                onDelete();
                break;
            case R.id.f_email_detail_thread_popup_menu_forward:
                onForward();
                break;
        }
    }

    /**
     * Hides every item, then shows reply-all, forward, reschedule and resend only when the
     * matching inline button is visible; delete is always offered. For example, a non-owner's
     * email has only forward visible inline, so the menu shows forward and delete.
     */
    private void updatePopupMenu() {
        int size = popupMenu.getMenu().size();
        for (int i = 0; i < size; i++) {
            MenuItem item = popupMenu.getMenu().getItem(i);
            item.setVisible(false);
        }
        if (ivReplyAll.getVisibility() == View.VISIBLE) {
            popupMenu.getMenu().findItem(R.id.f_email_detail_thread_popup_menu_reply_all).setVisible(true);
        }
        if (ivForward.getVisibility() == View.VISIBLE) {
            popupMenu.getMenu().findItem(R.id.f_email_detail_thread_popup_menu_forward).setVisible(true);
        }
        if (ivReSchedule.getVisibility() == View.VISIBLE) {
            popupMenu.getMenu().findItem(R.id.f_email_detail_thread_popup_menu_reschedule).setVisible(true);
        }
        if (ivReSend.getVisibility() == View.VISIBLE) {
            popupMenu.getMenu().findItem(R.id.f_email_detail_thread_popup_menu_resend).setVisible(true);
        }
        popupMenu.getMenu().findItem(R.id.f_email_detail_thread_popup_menu_delete).setVisible(true);
    }


    /**
     * Entry point for each bind: exactly one of the collapsed header and the expanded content is
     * visible afterwards, chosen by the thread's expanded flag.
     */
    public void setEmailThread(EmailThread emailThread) {
        if (emailThread.isExpanded()) {
            cvContent.setVisibility(View.VISIBLE);
            cvHeader.setVisibility(View.GONE);
            showExpandedThread(emailThread);
        } else {
            cvContent.setVisibility(View.GONE);
            cvHeader.setVisibility(View.VISIBLE);
            showCollapsedThread(emailThread);
        }
    }

    /**
     * Order matters: bindSender must fill tvTitle and contactImagePath before loadAvatar reads
     * them to build the initials and color.
     */
    private void showCollapsedThread(EmailThread emailThread) {
        bindSender(emailThread.getFrom());

        // Read threads get a white card and unread ones a light blue card; expanding a thread
        // marks it read, so it turns white once collapsed again.
        if (emailThread.isRead()) {
            cvHeader.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_card_white_bg));
        } else {
            cvHeader.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_card_light_blue_bg));
        }
        // The snippet is treated as HTML so entities and simple markup display as text; it must
        // not be null, because trim is called on it.
        tvSnippet.setText(Html.fromHtml(emailThread.getSnippet().trim()));
        bindThreadDate(emailThread.getEmailDate());

        loadAvatar(tvTitle.getText().toString(), contactImagePath, ivImage);
        if (emailThread.isHasAttachment()) {
            ivAttachment.setVisibility(View.VISIBLE);
        } else {
            ivAttachment.setVisibility(GONE);
        }
    }

    /**
     * Accepts either an API date-time string or a number string of epoch milliseconds; when the
     * first parse throws, the value is read as a long instead.
     */
    private void bindThreadDate(String emailDate) {
        DateTime date = null;
        try {
            date = DateTimeHelper.getInstance().parseApiDateTime(emailDate);
        } catch (Exception e) {
            // not a formatted date, treat it as epoch millis
            date = DateTimeHelper.getInstance().toDateTime(Long.valueOf(emailDate));
        }
        if (date != null) {
            String localDate = DateTimeHelper.getInstance().formatDate(date);
            tvThreadDate.setText(localDate);
        }
    }

    /**
     * With a null sender nothing is changed, so the title and image path keep the values of the
     * previous bind. A name wins over the address, and "No name" is used only when the trimmed
     * address is empty.
     */
    private void bindSender(EmailAddressContact from) {
        if (from != null) {
            if (from.getName() != null && !from.getName().equals("")) {
                String fromName = stripTrailingComma(from.getName().trim());
                tvTitle.setText(fromName);
            } else {
                String email = stripTrailingComma(from.getAddress().trim());
                if (email == null || email.equals("")) {
                    tvTitle.setText("No name");
                } else {
                    tvTitle.setText(email);
                }

            }

            // The image path is cleared when the sender has none.
            if (from.getImagePath() != null) {
                contactImagePath = from.getImagePath();
            } else {
                contactImagePath = "";
            }

        }
    }

    /**
     * Removes at most one trailing comma, for example "Ann," becomes "Ann" and "Ann,," becomes
     * "Ann,"; null and empty strings are returned unchanged.
     */
    private String stripTrailingComma(String name) {
        if (name != null && name.length() > 0) {
            if (name.endsWith(","))
                return name.substring(0, name.length() - 1);
        }
        return name;
    }


    /**
     * Always builds an initials drawable whose color is derived from the full name, so the same
     * name always gets the same color. With a URL it serves as the placeholder while the image
     * loads at the medium round-image size; without one it is shown alone.
     */
    private void loadAvatar(String fullName, String avatarUrl, RoundedImageView imageView) {

        int color = AvatarColors.DEFAULT.colorFor(fullName);
        int imageSize = (int) context.getResources().getDimension(R.dimen.round_image_medium);
        AvatarDrawable avatarDrawable = DrawableUtils.createLabel(StringUtils.getInitials(fullName.trim()).toUpperCase(), color, imageSize, context.getResources().getDimensionPixelSize(R.dimen.font_size_medium2));
        if (avatarUrl != null && !avatarUrl.equals("")) {
            ImageLoader.getInstance().load(context).
                    url(avatarUrl).
                    placeholder(avatarDrawable).
                    resize(imageSize, imageSize).
                    into(imageView);
        } else {
            ImageLoader.getInstance().load(context).
                    drawable(avatarDrawable).
                    into(imageView);
        }
    }


    private void showExpandedThread(EmailThread emailThread) {

        // The field keeps the email for the click handlers, while the local variable of the same
        // name is used for the binding below.
        email = emailThread.getEmail();
        Email email = emailThread.getEmail();
        if (email != null) {
            // Expanding counts as reading: the thread is marked read before any of its details are
            // bound.
            emailThread.setRead(true);
            bindThreadDetails(emailThread);

            DateTime date = DateTimeHelper.getInstance().toDateTime(email.getEmailDate());
            String time = DateTimeHelper.getInstance().formatMonthDay(date);
            tvDetailTime.setText(time);

            String fullDate = DateTimeHelper.getInstance().formatDateNoTime(date);
            tvFullDate.setText(fullDate);
            // The body is loaded after the header details, and its read-more state depends on
            // email.isShowReadMore.
            loadEmailBody(email);

            // The attachment list is shown only when the email says it has attachments and the
            // list is non-empty; otherwise it is hidden, even if a previous bind filled it.
            if (email.isHasAttachment()) {
                List<FileAttachment> fileAttachments = email.getFileAttachmentList();
                if (fileAttachments != null && fileAttachments.size() > 0) {
                    setAttachments(fileAttachments);
                } else {
                    rvAttachment.setVisibility(View.GONE);
                }
            } else {
                rvAttachment.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Each of from, to, cc and bcc gets a row of contact views, rebuilt from scratch when there is
     * data and hidden when empty; the to, cc and bcc lists must not be null, since their size is
     * read directly.
     */
    private void bindRecipients(Email email) {
        List<EmailAddressContact> to = email.getTo();
        List<EmailAddressContact> cc = email.getCc();
        List<EmailAddressContact> bcc = email.getBcc();
        EmailAddressContact from = email.getFrom();
        if (from != null) {
            llFrom.removeAllViews();
            llRecipientInfoFrom.setVisibility(View.VISIBLE);
            llFrom.addView(createContactView(from));
        } else {
            llRecipientInfoFrom.setVisibility(View.GONE);
        }
        if (to.size() > 0) {
            llTo.removeAllViews();
            for (int i = 0; i < to.size(); i++) {
                EmailAddressContact emailAddressContact = to.get(i);
                llTo.addView(createContactView(emailAddressContact));
            }
            llRecipientInfoTo.setVisibility(View.VISIBLE);
        } else {
            llRecipientInfoTo.setVisibility(View.GONE);
        }


        if (cc.size() > 0) {
            llCc.removeAllViews();
            for (int i = 0; i < cc.size(); i++) {

                EmailAddressContact emailAddressContact = cc.get(i);
                llCc.addView(createContactView(emailAddressContact));
            }
            llRecipientInfoCc.setVisibility(View.VISIBLE);
        } else {
            llRecipientInfoCc.setVisibility(View.GONE);
        }

        if (bcc.size() > 0) {
            llBcc.removeAllViews();
            for (int i = 0; i < bcc.size(); i++) {

                EmailAddressContact emailAddressContact = bcc.get(i);
                llBcc.addView(createContactView(emailAddressContact));
            }
            llRecipientInfoBcc.setVisibility(View.VISIBLE);
        } else {
            llRecipientInfoBcc.setVisibility(View.GONE);
        }

        // Restores the open or closed state stored on the Email without animation, so a rebound
        // row shows the recipient panel as the user last left it.
        if (email.isRecipientOpen()) {
            ivToCCInfoDropDown.setRotation(180f);
            llToCCParentContainer.setVisibility(View.VISIBLE);
            tvDetailTime.setVisibility(View.GONE);
        } else {
            ivToCCInfoDropDown.setRotation(0f);
            llToCCParentContainer.setVisibility(View.GONE);
            tvDetailTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each contact view passes its own contact back through onContactClick, so the host learns
     * which recipient was tapped.
     */
    private EmailContactView createContactView(EmailAddressContact contact) {
        EmailContactView emailContactView = new EmailContactView(context);
        emailContactView.setEmailContactViewClickListener(new EmailContactView.ContactClickListener() {
            @Override
            public void onContactClicked(EmailAddressContact contact) {
                if (listener != null) {
                    listener.onContactClick(contact);
                }
            }
        });
        emailContactView.setData(contact);
        return emailContactView;
    }

    private void setAttachments(List<FileAttachment> fileAttachmentList) {
        attachmentAdapter.clear();
        attachmentAdapter.addItems(fileAttachmentList);
        rvAttachment.setVisibility(View.VISIBLE);
    }

    /**
     * Configures the WebView to fit the page to the screen width with pinch zoom and no on-screen
     * zoom buttons, and turns JavaScript off.
     */
    private void loadEmailBody(Email email) {

        wvContent.getSettings().setLoadWithOverviewMode(true);
        wvContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvContent.getSettings().setUseWideViewPort(true);
        wvContent.getSettings().setSupportZoom(true);
        wvContent.getSettings().setBuiltInZoomControls(true);
        wvContent.getSettings().setJavaScriptEnabled(false);
        wvContent.getSettings().setDisplayZoomControls(false);
        wvContent.setVerticalScrollBarEnabled(false);
        wvContent.setHorizontalScrollBarEnabled(false);
        wvContent.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);

        wvContent.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    UriTemplate template = SelectionUtils.findTemplate(url);
                    if (template != null) {
                        // in-app links are handled only when they point to the current account's domain
                        Map<String, String> variables = template.match(url);
                        String subDomain = variables.get("subDomain");
                        // The match must equal the stored sub domain joined to the server domain
                        // with a dot, for example "a" and "b" give "a.b"; a template match with
                        // another domain is neither passed on nor opened.
                        if (subDomain.equals(AppPreferences.getInstance().getSubDomain() + "." + AppPreferences.getInstance().getServerDomain())) {

                            if (listener != null) {
                                listener.onLinkClick(url);
                            }
                        }
                    } else {
                        Timber.d("URL==>" + url);
                        view.getContext().startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                } catch (Exception e) {
                    Timber.e(e, "Could not open link %s", url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });

        String threadBody = wrapHtml(email.getHtmlBody());
        // The first "<blockquote" marks where the quoted history starts. For a body of
        // "<p>Hi</p><blockquote>old</blockquote>" the split gives two parts, so only the text
        // before the quote is shown together with the read-more link.
        String[] split = threadBody.split("<blockquote");
        if (email.isShowReadMore() && split.length > 1) {
            tvReadMore.setVisibility(View.VISIBLE);
            // The cut text also loses the closing tags added by wrapHtml, leaving the HTML parser
            // to close the open elements.
            threadBody = split[0];
        } else {
            tvReadMore.setVisibility(View.GONE);

        }

        // Loaded as an HTML string with an empty base URL, so every link tap passes through
        // shouldOverrideUrlLoading above.
        wvContent.loadDataWithBaseURL("", threadBody, "text/html", "UTF-8", "");
    }

    /**
     * Wraps the body in a full-width div that scrolls sideways instead of widening the page, and
     * adds a device-width viewport meta tag so the wide viewport settings scale the content to
     * fit.
     */
    private String wrapHtml(String html) {
        Document document = Jsoup.parse("<div style=\"font-weight: normal;width:100%; " +
                "overflow-x:auto; " +
                "overflow-y:hidden;\">" + html + "</div>");
        document.head()
                .appendElement("meta")
                .attr("name", "viewport")
                .attr("content", "width=device-width, initial-scale=1.0, minimum-scale=1.0");
        return document.html();
    }


    /**
     * Order matters: bindScheduleInfo sets the action buttons first, and hideReplyActions then
     * overrides them when the current user does not own the email.
     */
    private void bindThreadDetails(EmailThread emailThread) {
        EmailMode.findEnumFromValue(emailThread.getEmailMode());
        Email email = emailThread.getEmail();
        bindViewCount(emailThread);
        bindScheduleInfo(emailThread);
        bindFailureMessage(emailThread);

        if (!AppPreferences.getInstance().getUserId().equals(email.getOwner())) {
            hideReplyActions();
        }

        EmailAddressContact from = emailThread.getFrom();
        String fromName = from != null ? from.getName() : null;
        // Falls back from name to address to "No name", the same order bindSender uses for the
        // collapsed title.
        if (fromName == null || fromName.equals("")) {
            fromName = from != null ? from.getAddress() : null;
        }
        if (fromName == null || fromName.equals("")) {
            fromName = "No name";
        }
        fromImagePath = from != null ? from.getImagePath() : "";

        // Recipients are shown in to, cc, bcc order; all three lists must not be null.
        List<EmailAddressContact> list = new ArrayList<>();
        list.addAll(emailThread.getEmail().getTo());


        list.addAll(emailThread.getEmail().getCc());
        list.addAll(emailThread.getEmail().getBcc());

        String name = joinRecipientNames(list);
        // Trimmed and stripped of a trailing comma before "To " is prefixed, for example "To Ann,
        // Ben".
        name = stripTrailingComma(name.trim());
        tvTo.setText(fromName);
        tvToCcBccInfo.setText("To " + name);
        loadAvatar(fromName, fromImagePath, ivDetailImage);
        //populate recipient view
        bindRecipients(email);
    }

    /**
     * For emails owned by another user, only forward remains among the action buttons, which also
     * limits the overflow menu to forward and delete.
     */
    private void hideReplyActions() {
        ivTopReply.setVisibility(View.GONE);
        ivReply.setVisibility(View.GONE);
        ivReplyAll.setVisibility(View.GONE);
        ivForward.setVisibility(View.VISIBLE);
        ivReSend.setVisibility(View.GONE);
        ivReSchedule.setVisibility(View.GONE);
    }

    private void bindFailureMessage(EmailThread emailThread) {
        String failureMessage = emailThread.getEmail().getFailureMessage();
        if (failureMessage != null && !failureMessage.equals("")) {
            tvFailureMessage.setVisibility(View.VISIBLE);
            tvFailureMessage.setText(failureMessage.trim());
        } else {
            tvFailureMessage.setVisibility(View.GONE);
        }
    }

    /**
     * A non-empty schedule date marks the email as scheduled: a "Scheduled:" label with a relative
     * day appears, reply, reply-all, forward and resend are hidden, and reschedule is offered only
     * when the subscription allows email scheduling.
     */
    private void bindScheduleInfo(EmailThread emailThread) {
        String scheduleDate = emailThread.getEmail().getScheduleDate();
        if (scheduleDate != null && !scheduleDate.equals("")) {
            DateTime date;
            try {
                date = DateTimeHelper.getInstance().parseApiDateTime(scheduleDate);
            } catch (Exception e) {
                // not a formatted date, treat it as epoch millis
                date = DateTimeHelper.getInstance().toDateTime(Long.valueOf(scheduleDate));
            }
            String dateValue = "Scheduled: " + DateTimeHelper.getInstance().relativeDayLabelOf(date);
            tvScheduleEmailTime.setVisibility(View.VISIBLE);
            tvScheduleEmailTime.setText(dateValue);

            ivTopReply.setVisibility(View.GONE);
            ivReply.setVisibility(View.GONE);
            ivReplyAll.setVisibility(View.GONE);
            ivForward.setVisibility(View.GONE);
            ivReSend.setVisibility(View.GONE);

            SubscriptionDetail subscriptionDetail = AppPreferences.getInstance().getSubscriptionDetail();
            // A missing subscription detail or subscription counts as not allowed, so reschedule
            // stays hidden.
            if (subscriptionDetail != null && subscriptionDetail.getSubscription() != null
                    && subscriptionDetail.getSubscription().isEmailSchedulingAllowed()) {
                ivReSchedule.setVisibility(View.VISIBLE);
            } else {
                ivReSchedule.setVisibility(View.GONE);
            }
        } else {
            // For emails that are not scheduled, the reply and forward actions are shown again,
            // because rows are reused and a previous bind may have hidden them.
            tvScheduleEmailTime.setVisibility(View.GONE);
            ivTopReply.setVisibility(View.VISIBLE);
            ivReply.setVisibility(View.VISIBLE);
            ivReplyAll.setVisibility(View.VISIBLE);
            ivForward.setVisibility(View.VISIBLE);
            ivReSend.setVisibility(View.GONE);
            ivReSchedule.setVisibility(View.GONE);
        }
    }

    /**
     * Picks a status label from the thread's email mode: Outbox and Delivered in a muted color,
     * Opened or Clicked with the tracking count in the primary color, hidden for any other mode.
     * For example, OPENED with a count of 3 shows "Opened 3", and a count of 0 hides the label.
     */
    private void bindViewCount(EmailThread emailThread) {
        int trackingLogCount = emailThread.getEmail().getTrackingLogCount();
        EmailMode emailType = EmailMode.findEnumFromValue(emailThread.getEmailMode());
        tvViewCount.setVisibility(View.VISIBLE);
        switch (emailType) {
            case OUTBOX:
                tvViewCount.setText("Outbox");
                tvViewCount.setTextColor(ContextCompat.getColor(getContext(), R.color.app_place_holder_empty_msg));
                break;
            case SEND:
                tvViewCount.setText("Delivered");
                tvViewCount.setTextColor(ContextCompat.getColor(getContext(), R.color.app_place_holder_empty_msg));
                break;
            case OPENED:
                String openTracking = "Opened " + trackingLogCount;
                if (trackingLogCount > 0) {
                    tvViewCount.setText(openTracking);
                    tvViewCount.setTextColor(ContextCompat.getColor(getContext(), R.color.primary));
                } else {
                    tvViewCount.setVisibility(View.GONE);

                }
                break;
            case CLICKED:
                String clickTracking = "Clicked " + trackingLogCount;
                if (trackingLogCount > 0) {
                    tvViewCount.setText(clickTracking);
                    tvViewCount.setTextColor(ContextCompat.getColor(getContext(), R.color.primary));
                    break;
                } else {
                    tvViewCount.setVisibility(View.GONE);
                    break;
                }
            default:
                tvViewCount.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Joins display names with ", " and no trailing separator, using the address where the name is
     * null or empty; for example [Ann, Ben] gives "Ann, Ben", and an empty list gives "".
     */
    private String joinRecipientNames(final List<EmailAddressContact> recipients) {
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < recipients.size(); i++) {
            final EmailAddressContact recipient = recipients.get(i);
            String recipientName = recipient.getName();
            if (recipientName == null || recipientName.equals("")) {
                recipientName = recipient.getAddress();
            }
            if (i == recipients.size() - 1) {
                builder.append(recipientName);
            } else {
                builder.append(recipientName);
                builder.append(", ");
            }
        }
        return builder.toString();
    }
}
