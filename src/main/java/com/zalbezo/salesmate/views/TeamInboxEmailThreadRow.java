/*
 * Renders one team-inbox email either as a collapsed card (sender, snippet, date, avatar,
 * attachment icon) or as an expanded detail view (status, recipients, HTML body, attachments,
 * action buttons). setTeamInboxEmailThread is the entry point: it picks the mode from the model
 * and runs the matching bind path. User actions are not handled here; each one is forwarded to an
 * optional EmailThreadRowListener. The email field is set by the expanded bind and later read by
 * the recipient toggle and read-more handlers. Their open and read-more flags are stored on the
 * Email model, so a rebind restores them. The popup menu mirrors whichever action buttons
 * bindScheduleState left visible.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.zalbezo.salesmate.utils.urimatch.uritemplate.UriTemplates;
import com.zalbezo.salesmate.webservices.models.Email;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;
import com.zalbezo.salesmate.webservices.models.EmailMode;
import com.zalbezo.salesmate.webservices.models.FileAttachment;
import com.zalbezo.salesmate.webservices.models.SubscriptionDetail;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmail;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.avatar.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Only the (Context, AttributeSet) constructor exists, so the row is built through layout
 * inflation or by code that supplies attributes.
 */
public class TeamInboxEmailThreadRow extends RelativeLayout {

    /**
     * Holds the expanded detail. setTeamInboxEmailThread shows exactly one of cvContent and
     * cvHeader.
     */
    @BindView(R.id.r_team_inbox_email_thread_cv_content)
    LinearLayout cvContent;

    /**
     * Collapsed card. Its background is white when the email is read and light blue otherwise, and
     * a click goes to onHeaderClick.
     */
    @BindView(R.id.r_team_inbox_email_thread_cv_header)
    RelativeLayout cvHeader;

    /**
     * Sender avatar in the expanded header, loaded by bindDetailHeader from expandedImagePath.
     */
    @BindView(R.id.r_team_inbox_email_thread_iv_detail_image)
    RoundedImageView ivDetailImage;

    @BindView(R.id.r_team_inbox_email_thread_tv_title)
    AppTextView tvTitle;

    @BindView(R.id.r_team_inbox_email_thread_tv_snippet)
    AppTextView tvSnippet;

    @BindView(R.id.r_team_inbox_email_thread_iv_attachment)
    AppCompatImageView ivAttachment;

    /**
     * Sender avatar in the collapsed card, loaded from collapsedImagePath and the title text.
     */
    @BindView(R.id.r_team_inbox_email_thread_iv_image)
    RoundedImageView ivImage;

    @BindView(R.id.r_team_inbox_email_thread_date)
    AppTextView tvThreadDate;

    @BindView(R.id.r_team_inbox_email_thread_detail_thread_rv_attachment)
    SmartRecyclerView rvAttachment;

    @BindView(R.id.r_team_inbox_email_thread_rl_detail_header)
    RelativeLayout rlDetailHeader;

    /**
     * Status label chosen from the email mode by bindViewCount. It is hidden for modes without a
     * label, and a click goes to onViewCountClick.
     */
    @BindView(R.id.r_team_inbox_email_thread_tv_detail_view_count)
    AppTextView tvViewCount;

    @BindView(R.id.r_team_inbox_email_thread_tv_to)
    AppTextView tvTo;

    /**
     * One-line "To ..." summary of every To, Cc and Bcc name, built by bindDetailHeader.
     */
    @BindView(R.id.r_team_inbox_email_thread_tv_detail_to_cc_bcc_info)
    AppTextView tvToCcBccInfo;

    /**
     * Month-day date. It is hidden while the full recipient panel is open, because the two take
     * turns in the header.
     */
    @BindView(R.id.r_team_inbox_email_thread_tv_detail_time)
    AppTextView tvDetailTime;

    @BindView(R.id.r_team_inbox_email_thread_iv_more_option)
    AppCompatImageView ivMoreOption;

    @BindView(R.id.r_team_inbox_email_thread_iv_top_reply)
    AppCompatImageView ivTopReply;

    /**
     * The visibility of these action containers is set in bindScheduleState, and
     * updateMenuVisibility copies it to the popup menu.
     */
    @BindView(R.id.r_team_inbox_email_thread_expand_ll_reply)
    LinearLayout ivReply;

    @BindView(R.id.r_team_inbox_email_thread_expand_ll_reply_all)
    LinearLayout ivReplyAll;

    @BindView(R.id.r_team_inbox_email_thread_expand_ll_re_schedule)
    LinearLayout ivReSchedule;

    @BindView(R.id.r_team_inbox_email_thread_expand_ll_forward)
    LinearLayout ivForward;

    @BindView(R.id.r_team_inbox_email_thread_expand_ll_re_send)
    LinearLayout ivReSend;

    /**
     * Email body. It is configured and reloaded on every expanded bind by loadHtmlBody.
     */
    @BindView(R.id.r_team_inbox_email_thread_detail_thread_wv_email_content)
    WebView wvContent;

    @BindView(R.id.r_team_inbox_email_thread_iv_to_cc_info_dropdown)
    AppCompatImageView ivToCCInfoDropDown;

    /**
     * Visible only when the body was cut at its first blockquote tag.
     */
    @BindView(R.id.r_team_inbox_email_thread_detail_thread_tv_read_more)
    AppTextView tvReadMore;

    @BindView(R.id.r_team_inbox_email_thread_tv_detail_failure_message)
    AppTextView tvFailureMessage;

    @BindView(R.id.r_team_inbox_email_thread_ll_to)
    LinearLayout llTo;

    @BindView(R.id.r_team_inbox_email_thread_ll_from)
    LinearLayout llFrom;

    @BindView(R.id.r_team_inbox_email_thread_ll_cc)
    LinearLayout llCc;

    @BindView(R.id.r_team_inbox_email_thread_ll_bcc)
    LinearLayout llBcc;

    @BindView(R.id.r_team_inbox_email_thread_tv_detail_scheduled_email_time)
    AppTextView tvScheduleEmailTime;

    /**
     * Tapping this strip toggles the full recipient panel.
     */
    @BindView(R.id.r_team_inbox_email_thread_ll_to_cc_bcc_info)
    LinearLayout llToCCBCCInfo;

    /**
     * Holds the From, To, Cc and Bcc sections. It is visible only while the email's recipient flag
     * is open.
     */
    @BindView(R.id.r_team_inbox_email_thread_ll_to_cc_parent_container)
    LinearLayout llToCCParentContainer;

    @BindView(R.id.r_team_inbox_email_thread_tv_full_date)
    AppTextView tvFullDate;

    /**
     * Each of these wrappers is hidden when its contact list is empty, so no empty label shows.
     */
    @BindView(R.id.r_team_inbox_email_thread_ll_recipient_info_cc)
    LinearLayout llRecipientInfoCc;

    @BindView(R.id.r_team_inbox_email_thread_ll_recipient_info_to)
    LinearLayout llRecipientInfoTo;

    @BindView(R.id.r_team_inbox_email_thread_ll_recipient_info_from)
    LinearLayout llRecipientInfoFrom;

    @BindView(R.id.r_team_inbox_email_thread_ll_recipient_info_bcc)
    LinearLayout llRecipientInfoBcc;

    /**
     * Cached in initView and used for resources, drawables and new contact views.
     */
    private Context context;

    /**
     * May be null. Every forward checks it first, so clicks before setEmailThreadRowClickListener
     * are ignored.
     */
    private EmailThreadRowListener listener;

    /**
     * Created once in initView and reused for every bind. showAttachments clears it before adding
     * items.
     */
    private EmailThreadAttachmentAdapter attachmentAdapter;

    /**
     * Anchored to ivMoreOption. Its item visibility is recomputed just before each show.
     */
    private PopupMenu moreOptionsMenu;

    /**
     * Written only by showSender. When the sender is null it keeps the value left by the previous
     * bind.
     */
    private String collapsedImagePath = "";

    /**
     * May be null when there is no sender or no image path. loadAvatar then falls back to the
     * initials drawable.
     */
    private String expandedImagePath = "";

    /**
     * Set by bindExpandedEmail, even to null. The recipient toggle and read-more handlers read and
     * change flags on this object.
     */
    private Email email;

    public TeamInboxEmailThreadRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * May be called before or after binding. Passing null turns every forwarded action into a
     * no-op.
     */
    public void setEmailThreadRowClickListener(EmailThreadRowListener listener) {
        this.listener = listener;
    }

    /**
     * The order matters here. The layout must be inflated before ButterKnife.bind can resolve the
     * annotated fields. The adapter and popup menu must exist before setupListeners, which
     * registers handlers on both.
     */
    private void initView() {
        context = getContext();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's children become direct children of this
        // RelativeLayout.
        inflater.inflate(R.layout.r_team_inbox_email_thread, this, true);
        ButterKnife.bind(this);
        rvAttachment.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        attachmentAdapter = new EmailThreadAttachmentAdapter();
        rvAttachment.setAdapter(attachmentAdapter);
        moreOptionsMenu = new PopupMenu(getContext(), ivMoreOption);
        moreOptionsMenu.getMenuInflater()
                .inflate(R.menu.f_team_inbox_email_detail_thread_popup_menu, moreOptionsMenu.getMenu());
        // Runs once per row. Handlers read the listener and email fields when they fire, not when
        // they are registered, so later binds and setter calls take effect.
        setupListeners();
    }

    /**
     * Most handlers forward straight to the listener after a null check. The recipient toggle and
     * read more also change state on the bound Email.
     */
    private void setupListeners() {
        cvHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHeaderClick();
                }
            }
        });
        // Reads the flag before flipping it. Opening rotates the arrow to 180 degrees, shows the
        // panel and hides the date, and closing reverses this. The flip comes last, so
        // bindRecipients can later restore the same layout from the stored flag without animating.
        llToCCBCCInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (email.isRecipientOpen()) {
                    ivToCCInfoDropDown.animate().rotation(0).setDuration(300).start();
                    llToCCParentContainer.setVisibility(GONE);
                    tvDetailTime.setVisibility(VISIBLE);
                } else {
                    ivToCCInfoDropDown.animate().rotation(180).setDuration(300).start();
                    llToCCParentContainer.setVisibility(VISIBLE);
                    tvDetailTime.setVisibility(GONE);
                }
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
        // The adapter reports plain objects, so each item is cast to FileAttachment before being
        // forwarded.
        attachmentAdapter.setDelegateManager(new OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                selectAttachment((FileAttachment) item, position);
            }

            public void selectAttachment(FileAttachment attachment, int position) {
                if (listener != null) {
                    listener.onAttachmentClick(attachment);
                }
            }
        });
        ivReply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reply();
            }
        });
        // The top reply icon and the reply container share one path, so both reach onReplyClick.
        ivTopReply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reply();
            }
        });
        ivReSchedule.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reschedule();
            }
        });
        ivReplyAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                replyAll();
            }
        });
        ivForward.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                forward();
            }
        });
        ivReSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resend();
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
        // Visibility is refreshed on every tap, so the menu matches the buttons as the latest bind
        // left them.
        ivMoreOption.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMenuVisibility();
                moreOptionsMenu.show();
            }
        });
        // Returns true for every item, including ids that handleMenuItem does not match, so the
        // click is always consumed.
        moreOptionsMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                handleMenuItem(menuItem);
                return true;
            }
        });
        // Clears the flag on the model before notifying, but does not reload the body itself. The
        // next loadHtmlBody call sees the flag false and loads the full HTML, quoted part
        // included.
        tvReadMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                email.setShowReadMore(false);
                if (listener != null) {
                    listener.onReadMoreClick();
                }
            }
        });
    }

    /**
     * These action helpers each forward to the matching listener method and do nothing while no
     * listener is set. Buttons and menu items share them.
     */
    private void reschedule() {
        if (listener != null) {
            listener.onRescheduleClick();
        }
    }

    private void resend() {
        if (listener != null) {
            listener.onResendClick();
        }
    }

    private void forward() {
        if (listener != null) {
            listener.onForwardClick();
        }
    }

    private void replyAll() {
        if (listener != null) {
            listener.onReplyAllClick();
        }
    }

    private void reply() {
        if (listener != null) {
            listener.onReplyClick();
        }
    }

    /**
     * Reached only from the popup menu, because no button calls it.
     */
    private void delete() {
        if (listener != null) {
            listener.onDeleteClick();
        }
    }

    /**
     * Ids with no case fall through and do nothing.
     */
    private void handleMenuItem(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.f_team_inbox_email_detail_thread_popup_menu_resend:
                resend();
                break;
            case R.id.f_team_inbox_email_detail_thread_popup_menu_reply_all:
                replyAll();
                break;
            case R.id.f_team_inbox_email_detail_thread_popup_menu_forward:
                forward();
                break;
            case R.id.f_team_inbox_email_detail_thread_popup_menu_delete:
                delete();
                break;
            case R.id.f_team_inbox_email_detail_thread_popup_menu_reschedule:
                reschedule();
                break;
        }
    }

    /**
     * All items are hidden first, so an item shown for a previous email cannot linger. For a
     * scheduled email with scheduling allowed, only reschedule and delete end up visible. For an
     * unscheduled one, reply all, forward and delete are visible.
     */
    private void updateMenuVisibility() {
        int menuItemCount = moreOptionsMenu.getMenu().size();
        for (int i = 0; i < menuItemCount; i++) {
            moreOptionsMenu.getMenu().getItem(i).setVisible(false);
        }
        // Menu items are displayed according to visibility of buttons
        if (ivReplyAll.getVisibility() == VISIBLE)
            moreOptionsMenu.getMenu().findItem(R.id.f_team_inbox_email_detail_thread_popup_menu_reply_all)
                    .setVisible(true);

        if (ivForward.getVisibility() == VISIBLE)
            moreOptionsMenu.getMenu().findItem(R.id.f_team_inbox_email_detail_thread_popup_menu_forward)
                    .setVisible(true);

        if (ivReSchedule.getVisibility() == VISIBLE)
            moreOptionsMenu.getMenu().findItem(R.id.f_team_inbox_email_detail_thread_popup_menu_reschedule)
                    .setVisible(true);

        if (ivReSend.getVisibility() == VISIBLE)
            moreOptionsMenu.getMenu().findItem(R.id.f_team_inbox_email_detail_thread_popup_menu_resend)
                    .setVisible(true);

        // Delete is offered in every state, whatever the buttons show.
        moreOptionsMenu.getMenu().findItem(R.id.f_team_inbox_email_detail_thread_popup_menu_delete)
                .setVisible(true);
    }

    /**
     * The collapsed path reads only TeamInboxEmail fields, while the expanded path needs the
     * nested Email and also marks the model read.
     */
    public void setTeamInboxEmailThread(TeamInboxEmail teamInboxEmail) {

        if (teamInboxEmail.isExpanded()) {
            cvContent.setVisibility(VISIBLE);
            cvHeader.setVisibility(GONE);
            bindExpandedEmail(teamInboxEmail);
        } else {
            cvContent.setVisibility(GONE);
            cvHeader.setVisibility(VISIBLE);
            bindCollapsedEmail(teamInboxEmail);
        }
    }

    /**
     * showSender must run before loadAvatar, because loadAvatar reads the title text and
     * collapsedImagePath that showSender just set. The snippet is trimmed, so it is expected to be
     * non-null.
     */
    private void bindCollapsedEmail(TeamInboxEmail teamInboxEmail) {
        showSender(teamInboxEmail.getFrom());
        if (teamInboxEmail.isRead()) {
            cvHeader.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_card_white_bg));
        } else {
            cvHeader.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_card_light_blue_bg));
        }
        tvSnippet.setText(teamInboxEmail.getSnippet().trim());
        showThreadDate(teamInboxEmail.getEmailDate());
        loadAvatar(tvTitle.getText().toString(), collapsedImagePath, ivImage);
        if (teamInboxEmail.isHasAttachment()) {
            ivAttachment.setVisibility(VISIBLE);
        } else {
            ivAttachment.setVisibility(GONE);
        }
    }

    /**
     * Parses the API date string and formats it for the list. The concrete patterns come from
     * DateTimeHelper.
     */
    private void showThreadDate(String emailDate) {
        DateTime dateTime = DateTimeHelper.getInstance().parseApiDateTime(emailDate);
        String date = DateTimeHelper.getInstance().formatDate(dateTime);
        tvThreadDate.setText(date);
    }

    /**
     * The name is preferred over the address, and either has one trailing comma removed, so "Jane
     * Doe," shows as "Jane Doe". The address branch calls trim, so the address is expected to be
     * non-null there. An address that is empty after trimming shows "No name". A null sender
     * leaves both the title and the image path from the previous bind.
     */
    private void showSender(EmailAddressContact from) {
        if (from != null) {
            if (from.getName() != null && !from.getName().equals("")) {
                String copy = from.getName().trim();
                String stringName = trimTrailingComma(copy);
                tvTitle.setText(stringName);
            } else {
                String copy = from.getAddress().trim();
                String stringName = trimTrailingComma(copy);
                if (stringName == null || stringName.equals("")) {
                    tvTitle.setText("No name");
                } else {
                    tvTitle.setText(stringName);
                }
            }
            // collapsedImagePath is cleared when the sender has no path.
            if (from.getImagePath() != null) {
                collapsedImagePath = from.getImagePath();
            } else {
                collapsedImagePath = "";
            }
        }
    }

    /**
     * Removes at most one comma, so "a,," becomes "a,". Null and empty input are returned
     * unchanged.
     */
    private String trimTrailingComma(String stringName) {
        if (stringName != null) {
            if (stringName.length() > 0) {
                if (stringName.endsWith(",")) {
                    stringName = stringName.substring(0, stringName.length() - 1);
                }
            }
        }
        return stringName;
    }

    /**
     * The color comes from the name, so the same name always gets the same avatar color. The
     * uppercased initials drawable serves as the placeholder while a URL loads and as the whole
     * image when the URL is null or empty. The dimension is truncated to whole pixels and used
     * both for the label and for the resize.
     */
    private void loadAvatar(String name, String url, RoundedImageView avatarView) {
        int drawableColor = Palette.AvatarColors.colorFor(name);
        int size = (int) context.getResources().getDimension(R.dimen.round_image_medium);
        AvatarDrawable defaultAvatar =
                DrawableUtils.createLabel(StringUtils.getInitials(name.trim()).toUpperCase(), drawableColor,
                        size,
                        context.getResources().getDimensionPixelSize(R.dimen.font_size_large));
        if (url != null && !url.equals("")) {
            ImageLoader.getInstance()
                    .load(context)
                    .url(url)
                    .placeholder(defaultAvatar)
                    .resize(size, size)
                    .into(avatarView);
        } else {
            ImageLoader.getInstance().load(context).image(defaultAvatar).into(avatarView);
        }
    }

    /**
     * The field is assigned before the null check, so the handlers see a null email too. Setting
     * read on the model means a later collapsed bind of the same item gets the white background.
     */
    private void bindExpandedEmail(TeamInboxEmail teamInboxEmail) {
        this.email = teamInboxEmail.getEmail();
        Email email = teamInboxEmail.getEmail();
        if (email != null) {
            teamInboxEmail.setRead(true);
            bindDetailHeader(teamInboxEmail);
            // The expanded dates go through toDateTime, unlike the collapsed date, which uses
            // parseApiDateTime.
            DateTime dateTime = DateTimeHelper.getInstance().toDateTime(email.getEmailDate());
            String displayDate = DateTimeHelper.getInstance().formatMonthDay(dateTime);
            tvDetailTime.setText(displayDate);
            String fullDate = DateTimeHelper.getInstance().formatDateNoTime(dateTime);
            tvFullDate.setText(fullDate);
            loadHtmlBody(email);
            // The list is shown only when the flag is set and the list is non-empty. Otherwise it
            // is hidden, so attachments from a previously bound email do not show.
            if (email.isHasAttachment()) {
                List<FileAttachment> attachments = email.getFileAttachmentList();
                if (attachments != null && attachments.size() > 0) {
                    showAttachments(attachments);
                } else {
                    rvAttachment.setVisibility(GONE);
                }
            } else {
                rvAttachment.setVisibility(GONE);
            }
        }
    }

    /**
     * Each section is cleared before its contacts are added, so rebinding does not duplicate
     * views. An empty list only hides its wrapper and leaves the old children hidden. The To, Cc
     * and Bcc lists are expected to be non-null because size is called on each.
     */
    private void bindRecipients(Email email) {
        List<EmailAddressContact> toList = email.getTo();
        List<EmailAddressContact> ccList = email.getCc();
        List<EmailAddressContact> bccList = email.getBcc();
        EmailAddressContact from = email.getFrom();
        if (from != null) {
            llFrom.removeAllViews();
            llRecipientInfoFrom.setVisibility(VISIBLE);
            llFrom.addView(createContactView(from));
        } else {
            llRecipientInfoFrom.setVisibility(GONE);
        }
        if (toList.size() > 0) {
            llTo.removeAllViews();
            for (int i = 0; i < toList.size(); i++) {
                EmailAddressContact contact = toList.get(i);
                llTo.addView(createContactView(contact));
            }
            llRecipientInfoTo.setVisibility(VISIBLE);
        } else {
            llRecipientInfoTo.setVisibility(GONE);
        }
        if (ccList.size() > 0) {
            llCc.removeAllViews();
            for (int i = 0; i < ccList.size(); i++) {
                EmailAddressContact contact = ccList.get(i);
                llCc.addView(createContactView(contact));
            }
            llRecipientInfoCc.setVisibility(VISIBLE);
        } else {
            llRecipientInfoCc.setVisibility(GONE);
        }
        if (bccList.size() > 0) {
            llBcc.removeAllViews();
            for (int i = 0; i < bccList.size(); i++) {
                EmailAddressContact contact = bccList.get(i);
                llBcc.addView(createContactView(contact));
            }
            llRecipientInfoBcc.setVisibility(VISIBLE);
        } else {
            llRecipientInfoBcc.setVisibility(GONE);
        }
        // Applies the stored panel state without animation, giving the same layout the toggle
        // handler would have produced.
        if (email.isRecipientOpen()) {
            ivToCCInfoDropDown.setRotation(180);
            llToCCParentContainer.setVisibility(VISIBLE);
            tvDetailTime.setVisibility(GONE);
        } else {
            ivToCCInfoDropDown.setRotation(0);
            llToCCParentContainer.setVisibility(GONE);
            tvDetailTime.setVisibility(VISIBLE);
        }
    }

    /**
     * A new view is built for each contact on each bind. Its click passes the contact through to
     * onContactClick.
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

    /**
     * Clearing first replaces the items from an earlier bind instead of appending to them.
     */
    private void showAttachments(List<FileAttachment> attachmentList) {
        attachmentAdapter.clear();
        attachmentAdapter.addItems(attachmentList);
        rvAttachment.setVisibility(VISIBLE);
    }

    /**
     * The settings are reapplied on every bind. Wide viewport plus overview mode fit the page to
     * the view width. Zoom gestures stay enabled while the on-screen controls are hidden, and
     * JavaScript stays off.
     */
    private void loadHtmlBody(Email email) {
        wvContent.getSettings().setLoadWithOverviewMode(true);
        wvContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvContent.getSettings().setUseWideViewPort(true);
        wvContent.getSettings().setSupportZoom(true);
        wvContent.getSettings().setBuiltInZoomControls(true);
        wvContent.getSettings().setJavaScriptEnabled(false);
        wvContent.getSettings().setDisplayZoomControls(false);
        wvContent.setVerticalScrollBarEnabled(false);
        wvContent.setHorizontalScrollBarEnabled(false);
        wvContent.setOverScrollMode(WebView.OVER_SCROLL_IF_CONTENT_SCROLLS);
        // A new client is installed on each bind, so link handling always reads the current
        // listener field.
        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Always returns true, so the WebView never navigates by itself. A link that
                // matches a template is handed to the listener only when its subDomain equals
                // "<subDomain>.<serverDomain>" from preferences, e.g. "acme" and "example.com"
                // give "acme.example.com". A matched link on any other host is dropped, and an
                // unmatched link goes to an ACTION_VIEW intent. Any exception, such as a missing
                // subDomain value or no activity to open the URI, is logged and the click does
                // nothing.
                try {
                    UriTemplates.UriTemplate matchedUrlPattern = SelectionUtils.findTemplate(url);
                    if (null != matchedUrlPattern) {
                        String subDomain = matchedUrlPattern.match(url).get("subDomain");
                        if (subDomain.equals(
                                AppPreferences.getInstance().getSubDomain()
                                        + "." + AppPreferences.getInstance().getServerDomain())) {
                            // seems to be one of our links ...
                            if (listener != null) {
                                listener.onLinkClick(url);
                            }
                        }
                    } else {
                        // Otherwise allow the OS to handle it
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(intent);
                    }
                } catch (Exception e) {
                    timber.log.Timber.e(e, "Could not open link %s", url);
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
        // Splitting on "<blockquote" keeps only the text before the first quote. For example, a
        // body ending in "<blockquote>old</blockquote>" splits into two parts, so the first part
        // is loaded and read more is shown. A body without the tag yields one part and loads in
        // full.
        String html = wrapHtml(email.getHtmlBody());
        String[] html1 = html.split("<blockquote");
        if (email.isShowReadMore() && html1.length > 1) {
            tvReadMore.setVisibility(VISIBLE);
            html = html1[0];
        } else {
            tvReadMore.setVisibility(GONE);
        }
        // Loads the string with an empty base and history URL, declared as UTF-8 HTML.
        wvContent.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    }

    /**
     * The div lets wide content scroll horizontally inside the page. Jsoup builds a full document
     * around it, and the appended viewport meta makes the page use the device width at scale 1.
     * The return value is the whole document, head included.
     */
    private String wrapHtml(String html) {
        html =
                "<div "
                        + "style=\"font-weight: normal;width:100%; overflow-x:auto; overflow-y:hidden;"
                        + "\">"
                        + html
                        + "</div>";
        Document doc = Jsoup.parse(html);
        Element metaTag = doc.head().appendElement("meta");
        metaTag.attr("name", "viewport");
        metaTag.attr("content", "width=device-width, initial-scale=1.0, minimum-scale=1.0");
        return doc.html();
    }

    /**
     * bindScheduleState runs here and sets the action buttons, which the popup menu later reads.
     * The sender title falls back from name to address to "No name" and, unlike the collapsed
     * path, is not trimmed. Recipients are joined in To, Cc, Bcc order, so To "Ann", Cc "Bob" and
     * Bcc "Cy" give "To Ann, Bob, Cy".
     */
    private void bindDetailHeader(TeamInboxEmail teamInboxEmail) {
        EmailMode emailMode = EmailMode.findEnumFromValue(teamInboxEmail.getEmailMode());
        Email email = teamInboxEmail.getEmail();

        bindViewCount(teamInboxEmail);
        bindScheduleState(teamInboxEmail);
        bindFailureMessage(teamInboxEmail);

        EmailAddressContact from = teamInboxEmail.getFrom();

        String copy = from != null ? from.getName() : null;
        if (copy == null || copy.equals("")) {
            copy = from != null ? from.getAddress() : null;
        }

        if (copy == null || copy.equals("")) {
            copy = "No name";
        }

        expandedImagePath = from != null ? from.getImagePath() : null;

        List<EmailAddressContact> recipientList = new ArrayList<>();
        recipientList.addAll(teamInboxEmail.getEmail().getTo());
        recipientList.addAll(teamInboxEmail.getEmail().getCc());
        recipientList.addAll(teamInboxEmail.getEmail().getBcc());

        String toBuilder = joinNames(recipientList);
        // joinNames never ends with a separator, so this only removes a comma at the end of the
        // last name, as in "Ann, Bob," becoming "Ann, Bob".
        String str = trimTrailingComma(toBuilder.trim());
        tvTo.setText(copy);

        tvToCcBccInfo.setText("To " + str);

        loadAvatar(copy, expandedImagePath, ivDetailImage);

        bindRecipients(email);
    }

    /**
     * Any non-empty message makes the view visible. A message of only spaces still shows the view,
     * with empty text after trim.
     */
    private void bindFailureMessage(TeamInboxEmail teamInboxEmail) {
        String failureMessage = teamInboxEmail.getEmail().getFailureMessage();
        if (failureMessage != null && !failureMessage.equals("")) {
            tvFailureMessage.setVisibility(VISIBLE);
            tvFailureMessage.setText(failureMessage.trim());
        } else {
            tvFailureMessage.setVisibility(GONE);
        }
    }

    /**
     * The date is first parsed as an API string. If that throws, it is read as a number with
     * Long.valueOf and converted by toDateTime. A scheduled email hides the reply, reply all,
     * forward and resend actions, and offers reschedule only when the subscription allows
     * scheduling. Neither branch shows ivReSend, so this method always leaves resend hidden.
     */
    private void bindScheduleState(TeamInboxEmail teamInboxEmail) {
        String scheduleDate = teamInboxEmail.getEmail().getScheduleDate();
        if (scheduleDate != null && !scheduleDate.equals("")) {
            DateTime d;
            try {
                d = DateTimeHelper.getInstance().parseApiDateTime(scheduleDate);
            } catch (Exception e) {
                d = DateTimeHelper.getInstance().toDateTime(Long.valueOf(scheduleDate));
            }
            String str = "Scheduled: " + DateTimeHelper.getInstance().relativeDayLabelOf(d);
            tvScheduleEmailTime.setVisibility(VISIBLE);
            tvScheduleEmailTime.setText(str);
            ivTopReply.setVisibility(GONE);
            ivReply.setVisibility(GONE);
            ivReplyAll.setVisibility(GONE);
            ivForward.setVisibility(GONE);
            ivReSend.setVisibility(GONE);
            SubscriptionDetail subDetails = AppPreferences.getInstance().getSubscriptionDetail();
            if (subDetails != null
                    && subDetails.getSubscription() != null
                    && subDetails.getSubscription().isEmailSchedulingAllowed()) {
                ivReSchedule.setVisibility(VISIBLE);
            } else {
                ivReSchedule.setVisibility(GONE);
            }
        } else {
            tvScheduleEmailTime.setVisibility(GONE);
            ivTopReply.setVisibility(VISIBLE);
            ivReply.setVisibility(VISIBLE);
            ivReplyAll.setVisibility(VISIBLE);
            ivForward.setVisibility(VISIBLE);
            ivReSend.setVisibility(GONE);
            ivReSchedule.setVisibility(GONE);
        }
    }

    /**
     * Maps the mode to a label and color. SEND shows "Delivered", OUTBOX uses the muted color, and
     * OPENED and CLICKED use the primary color. Every other mode hides the label.
     */
    private void bindViewCount(TeamInboxEmail teamInboxEmail) {
        EmailMode emailMode = EmailMode.findEnumFromValue(teamInboxEmail.getEmailMode());
        tvViewCount.setVisibility(VISIBLE);
        switch (emailMode) {
            case OUTBOX:
                tvViewCount.setText("Outbox");
                tvViewCount.setTextColor(ContextCompat.getColor(getContext(), R.color.app_place_holder_empty_msg));
                break;
            case OPENED:
                tvViewCount.setText("Opened");
                tvViewCount.setTextColor(ContextCompat.getColor(getContext(), R.color.primary));
                break;
            case CLICKED:
                tvViewCount.setText("Clicked");
                tvViewCount.setTextColor(ContextCompat.getColor(getContext(), R.color.primary));
                break;
            case SEND:
                tvViewCount.setText("Delivered");
                tvViewCount.setTextColor(ContextCompat.getColor(getContext(), R.color.app_place_holder_empty_msg));
                break;
            default:
                tvViewCount.setVisibility(GONE);
                break;
        }
    }

    /**
     * A null or empty name falls back to the address. ", " goes between
     * entries but never after the last one, so three contacts give "A, B, C".
     */
    private String joinNames(List<EmailAddressContact> recipientList) {
        String name;
        StringBuilder toBuilder = new StringBuilder();
        for (int i = 0; i < (recipientList.size()); i++) {
            EmailAddressContact addr = recipientList.get(i);
            name = addr.getName();
            if (name == null || name.equals("")) {
                name = addr.getAddress();
            }
            // An empty list skips the loop and returns "", so the header then reads just "To ".
            if (i == recipientList.size() - 1) {
                toBuilder.append(name);
            } else {
                toBuilder.append(name);
                toBuilder.append(", ");
            }
        }
        return toBuilder.toString();
    }

    /**
     * Most callbacks take no arguments, so they do not say which email or row they came from.
     */
    public interface EmailThreadRowListener {

        void onHeaderClick();

        /**
         * Fired for a tap on any sender or recipient view built by createContactView.
         */
        void onContactClick(EmailAddressContact contact);

        void onAttachmentClick(FileAttachment fileAttachment);

        /**
         * Fired only for links that match a template and whose subDomain equals the configured
         * host.
         */
        void onLinkClick(String link);

        void onDetailHeaderClick();

        void onViewCountClick();

        void onReplyClick();

        void onRescheduleClick();

        /**
         * Reachable only through the popup menu's delete item.
         */
        void onDeleteClick();

        void onReplyAllClick();

        void onForwardClick();

        void onResendClick();

        /**
         * By the time this fires, the row has already cleared showReadMore on the bound email.
         */
        void onReadMoreClick();
    }
}
