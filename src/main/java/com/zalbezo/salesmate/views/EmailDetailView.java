/*
 * Shows one email in full: the sender's avatar and name, subject, time, To and Cc lists,
 * attachment count, and the HTML body in a WebView. It also provides a reply icon and an overflow
 * menu whose items depend on the email's folder. setEmailDetail is the entry point: it fills every
 * view, loads the body and then attaches the click handlers, which forward to the
 * EmailDetailListener given through setEmailDetailListener. isInFolder counts only folders owned
 * by the current user. The first folder type matched, in a fixed order, decides both whether the
 * reply icon shows and which menu ids from getMenuHashmap stay visible.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.webservices.models.Email;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;
import com.zalbezo.salesmate.webservices.models.EmailFolder;
import com.zalbezo.salesmate.webservices.models.EmailFolderType;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.avatar.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class EmailDetailView extends RelativeLayout {
    @BindView(R.id.v_email_detail_tv_attachments)
    AppTextView tvAttachments;
    @BindView(R.id.v_email_details_iv_image)
    RoundedImageView ivImage;
    @BindView(R.id.v_email_details_tv_name)
    AppTextView tvPersonName;
    @BindView(R.id.v_email_details_tv_date)
    AppTextView tvDate;
    @BindView(R.id.v_email_details_tv_received_time)
    TextView tvReceivedTime;
    @BindView(R.id.v_email_details_tv_subject)
    AppTextView tvSubject;
    @BindView(R.id.v_email_details_tv_from)
    AppTextView tvFrom;
    @BindView(R.id.v_email_details_tv_to)
    AppTextView tvTo;
    @BindView(R.id.v_email_details_tv_view_details)
    AppTextView tvViewOrHideDetails;
    @BindView(R.id.v_email_detail_bcc_email_row)
    TableRow trBccRow;
    @BindView(R.id.v_email_detail_cc_email_row)
    TableRow trCcRow;
    @BindView(R.id.v_email_details_tv_to_email_addresses)
    AppTextView tvToEmailAddresses;
    @BindView(R.id.v_email_details_tv_cc_email_addresses)
    AppTextView tvCcEmailAddresses;
    @BindView(R.id.v_email_details_tv_bcc_email_addresses)
    AppTextView tvBccEmailAddresses;
    @BindView(R.id.v_email_detail_tl_detail_container)
    TableLayout tlMailDetailsContainer;
    @BindView(R.id.v_email_detail_wv_email_content)
    WebView webView;
    @BindView(R.id.v_email_detail_popup_menu_reply)
    AppCompatImageView ivPopupMenuReply;
    @BindView(R.id.v_email_detail_popup_menu_more_option)
    AppCompatImageView ivPopupMenuMoreOption;
    /**
     * The handlers read this field when tapped, not when they are attached, so the listener can be
     * set or replaced at any time before a tap.
     */
    private EmailDetailListener listener;
    private Context context;
    /**
     * This is the last email given to setEmailDetail. It stays null until then, and while it is
     * null the reply and menu visibility methods change nothing.
     */
    private Email email;

    /**
     * Taking an AttributeSet makes this the constructor Android uses when the view is declared in
     * a layout file.
     */
    public EmailDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        context = getContext();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.v_email_detail, this, true);
        ButterKnife.bind(this);
        // email is still null at this point, so the reply icon keeps its inflated visibility.
        // setupListeners calls this again once an email has been set.
        updateReplyVisibility();
    }

    public void setEmailDetailListener(EmailDetailListener listener) {
        this.listener = listener;
    }

    /**
     * Runs at the end of every setEmailDetail call, so the handlers are attached again for each
     * new email. Setting a click listener replaces the previous one rather than adding to it.
     */
    private void setupListeners() {
        updateReplyVisibility();
        ivPopupMenuMoreOption.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                //Creating the instance of PopupMenu
                PopupMenu popupMenu = new PopupMenu(EmailDetailView.this.getContext(),
                        ivPopupMenuMoreOption);

                //Inflating the Popup using xml file
                popupMenu.getMenuInflater().inflate(R.menu.f_email_detail_popup_menu,
                        popupMenu.getMenu());

                // Hides the items the folder does not allow before the menu is shown. As a side
                // effect, it also sets the reply icon's visibility again.
                updateMenuVisibility(popupMenu.getMenu());

                //registering popup with OnMenuItemClickListener
                popupMenu.show();
                // Registering after show() still catches every selection, because item taps are
                // delivered after this click handler returns. Returning true marks the item as
                // handled.
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        listener.onMenuItemClicked(item);

                        return true;
                    }
                });
            }
        });
        ivPopupMenuReply.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                listener.onReplyClicked();
            }
        });
        tvAttachments.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the email stored at tap time, which is the one most recently given to
                // setEmailDetail.
                listener.onAttachmentsClicked(email);
            }
        });
    }

    public void setEmailDetail(Email email) {
        this.email = email;
        //webview settings
        webView.getSettings().setLoadWithOverviewMode(true);
        // Single-column layout, a wide viewport and overview mode together let the page lay out at
        // its own width and then scale down to fit the screen.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Scripts in the mail body do not run. Pinch zoom is allowed, but the on-screen zoom
        // buttons are hidden.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setDisplayZoomControls(false);

        if (email.isHasAttachment()) {
            tvAttachments.setVisibility(VISIBLE);
            // The number shown comes from the attachment list, not from the flag. For example,
            // with two files the plural resource is chosen for quantity 2 and 2 is formatted into
            // it.
            int size = email.getFileAttachmentList().size();
            String pluralText = context.getResources().getQuantityString(R.plurals
                    .r_related_email_attachment_count, size, size);
            tvAttachments.setText(pluralText);
        } else {
            tvAttachments.setVisibility(GONE);
        }
        tvSubject.setText(email.getSubject());

        // Only the hour and minute of the parsed email date are shown. The same value is written
        // to tvDate below.
        String time = DateTimeHelper.getInstance().formatHourMinute(DateTimeHelper.getInstance().toDateTime(email.getEmailDate()));
        tvReceivedTime.setText(time);

        // The name and address are escaped before they go into the string resource, because the
        // result is parsed with Html.fromHtml. A name containing "<b>" is then shown as text, not
        // applied as markup.
        String format = getResources().getString(R.string.f_email_detail_email_from, Html
                .escapeHtml(email.getFromName()), Html.escapeHtml(email.getFromEmail()));
        tvFrom.setText(Html.fromHtml(format));
        // The short line is "to " followed by the joined list, for example "to me, Bob", and it is
        // also parsed as HTML.
        String format1 = "to ";
        format1 += formatRecipients(email.getTo());
        tvTo.setText(Html.fromHtml(format1));
        tvViewOrHideDetails.setText(R.string.email_detail_view_view_details);
        //personal info
        String formattedDate = DateTimeHelper.getInstance().formatHourMinute(DateTimeHelper.getInstance().toDateTime(email.getEmailDate()));
        tvDate.setText(formattedDate);
        // When the sender name is empty, the address is used for both the label and the initials
        // avatar.
        if (!email.getFromName().equals("")) {
            String fromName = email.getFromName();
            tvPersonName.setText(fromName);
            setInitialsInImageView(fromName);
        } else {
            String fromEmail = email.getFromEmail();
            tvPersonName.setText(fromEmail);
            setInitialsInImageView(fromEmail);
        }

        //recipient info
        List<EmailAddressContact> to = email.getTo();
        List<EmailAddressContact> cc = email.getCc();

        String toRecipients = formatRecipients(to);
        tvToEmailAddresses.setText(Html.fromHtml(toRecipients));
        // The Cc row is shown only when there are Cc recipients. The Bcc row's visibility and text
        // are not set by this method.
        if (cc.isEmpty()) {
            trCcRow.setVisibility(GONE);
        } else {
            trCcRow.setVisibility(VISIBLE);
            String ccRecipients = formatCcRecipients(cc);
            tvCcEmailAddresses.setText(Html.fromHtml(ccRecipients));
        }
        // Every link the page tries to open is handed to the system as an ACTION_VIEW intent.
        // Returning true keeps the WebView itself from navigating. If the URL is bad or no app can
        // open it, the exception is caught and the tap does nothing.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception ignore) {
                }
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        //load content in webview
        String html = email.getHtmlBody();
        // The viewport tag is added before loading so the wide-viewport settings above can fit the
        // body to the device width.
        html = wrapHtmlForViewport(html);
        webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
        // Handlers are attached only after the content is filled, so the first tap already sees
        // this email.
        setupListeners();
    }

    // Adds a viewport meta tag so the mail body fits the device width
    private String wrapHtmlForViewport(String html) {
        // Jsoup turns any input, including a fragment or plain text, into a full document with
        // html, head and body, so head() always has somewhere to append. A viewport tag already
        // present in the mail is kept, and the new one is added after it.
        Document htmlDocument = Jsoup.parse(html);
        org.jsoup.nodes.Element head = htmlDocument.head();

        head.appendElement("meta").attr("name", "viewport")
                .attr("content", "width=device-width, user-scalable=yes");

        return htmlDocument.html();
    }

    /**
     * The reply icon is hidden for OUTBOX, SHARED and SCHEDULED, and shown for every other folder
     * and for an email in no owned folder. The checks run in a fixed order, so an email in both
     * SENT and SHARED counts as SENT and shows the icon.
     */
    private void updateReplyVisibility() {
        if (email != null) {
            if (isInFolder(EmailFolderType.OUTBOX)) {
                ivPopupMenuReply.setVisibility(GONE);
            } else if (isInFolder(EmailFolderType.SENT)) {
                ivPopupMenuReply.setVisibility(VISIBLE);
            } else if (isInFolder(EmailFolderType.FORWARDED)) {
                ivPopupMenuReply.setVisibility(VISIBLE);
            } else if (isInFolder(EmailFolderType.SHARED)) {
                ivPopupMenuReply.setVisibility(GONE);
            } else if (isInFolder(EmailFolderType.ARCHIVE)) {
                ivPopupMenuReply.setVisibility(VISIBLE);
            } else if (isInFolder(EmailFolderType.TRASH)) {
                ivPopupMenuReply.setVisibility(VISIBLE);
            } else if (isInFolder(EmailFolderType.SCHEDULED)) {
                ivPopupMenuReply.setVisibility(GONE);
            } else {
                ivPopupMenuReply.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Uses the same folder order as updateReplyVisibility. For the first folder that matches, each
     * menu item stays visible only if its id is in that folder's list, and the OTHER list is used
     * when no folder matches. For example, an email in SCHEDULED keeps only delete and reschedule.
     */
    private void updateMenuVisibility(Menu menu) {
        if (email != null) {
            if (isInFolder(EmailFolderType.OUTBOX)) {
                ivPopupMenuReply.setVisibility(GONE);
                // getMenuHashmap builds a new map on each call, so in these loops it runs once per
                // menu item.
                for (int i = 0; i < menu.size(); i++) {
                    MenuItem item = menu.getItem(i);
                    int id = item.getItemId();
                    //noinspection ConstantConditions
                    if (getMenuHashmap().get(EmailFolderType.OUTBOX).contains(id)) {
                        item.setVisible(true);
                    } else {
                        item.setVisible(false);
                    }
                }
            } else if (isInFolder(EmailFolderType.SENT)) {
                ivPopupMenuReply.setVisibility(VISIBLE);
                for (int i = 0; i < menu.size(); i++) {
                    MenuItem item = menu.getItem(i);
                    int id = item.getItemId();
                    //noinspection ConstantConditions
                    if (getMenuHashmap().get(EmailFolderType.SENT).contains(id)) {
                        item.setVisible(true);
                    } else {
                        item.setVisible(false);
                    }
                }
            } else if (isInFolder(EmailFolderType.FORWARDED)) {
                ivPopupMenuReply.setVisibility(VISIBLE);
                for (int i = 0; i < menu.size(); i++) {
                    MenuItem item = menu.getItem(i);
                    int id = item.getItemId();
                    //noinspection ConstantConditions
                    if (getMenuHashmap().get(EmailFolderType.FORWARDED).contains(id)) {
                        item.setVisible(true);
                    } else {
                        item.setVisible(false);
                    }
                }
            } else if (isInFolder(EmailFolderType.SHARED)) {
                ivPopupMenuReply.setVisibility(GONE);
                for (int i = 0; i < menu.size(); i++) {
                    MenuItem item = menu.getItem(i);
                    int id = item.getItemId();
                    //noinspection ConstantConditions
                    if (getMenuHashmap().get(EmailFolderType.SHARED).contains(id)) {
                        item.setVisible(true);
                    } else {
                        item.setVisible(false);
                    }
                }
            } else if (isInFolder(EmailFolderType.ARCHIVE)) {
                ivPopupMenuReply.setVisibility(VISIBLE);
                for (int i = 0; i < menu.size(); i++) {
                    MenuItem item = menu.getItem(i);
                    int id = item.getItemId();
                    //noinspection ConstantConditions
                    if (getMenuHashmap().get(EmailFolderType.ARCHIVE).contains(id)) {
                        item.setVisible(true);
                    } else {
                        item.setVisible(false);
                    }
                }
            } else if (isInFolder(EmailFolderType.TRASH)) {
                ivPopupMenuReply.setVisibility(VISIBLE);
                for (int i = 0; i < menu.size(); i++) {
                    MenuItem item = menu.getItem(i);
                    int id = item.getItemId();
                    //noinspection ConstantConditions
                    if (getMenuHashmap().get(EmailFolderType.TRASH).contains(id)) {
                        item.setVisible(true);
                    } else {
                        item.setVisible(false);
                    }
                }
            } else if (isInFolder(EmailFolderType.SCHEDULED)) {
                ivPopupMenuReply.setVisibility(GONE);
                for (int i = 0; i < menu.size(); i++) {
                    MenuItem item = menu.getItem(i);
                    int id = item.getItemId();
                    //noinspection ConstantConditions
                    if (getMenuHashmap().get(EmailFolderType.SCHEDULED).contains(id)) {
                        item.setVisible(true);
                    } else {
                        item.setVisible(false);
                    }
                }
            } else {
                ivPopupMenuReply.setVisibility(VISIBLE);
                for (int i = 0; i < menu.size(); i++) {
                    MenuItem item = menu.getItem(i);
                    int id = item.getItemId();
                    if (getMenuHashmap().get(EmailFolderType.OTHER).contains(id)) {
                        item.setVisible(true);
                    } else {
                        item.setVisible(false);
                    }
                }
            }
        }
    }

    // Only folders owned by the current user count
    private boolean isInFolder(EmailFolderType folderType) {
        // The folder owner is compared as text, ignoring case, with the stored user id. A null or
        // empty folder list counts as no folder, so callers fall through to their default branch.
        List<EmailFolder> folderList = email.getEmailFolderList();
        if (folderList != null && folderList.size() > 0) {
            for (int i = 0; i < folderList.size(); i++) {
                EmailFolder emailFolder = folderList.get(i);
                if (emailFolder.getType() == folderType && String.valueOf(emailFolder.getOwner())
                        .equalsIgnoreCase(AppPreferences.getInstance().getUserId())) {
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * Maps each folder type to the menu item ids allowed there, and any id not listed for a folder
     * is hidden. SHARED allows only forward, OUTBOX allows delete and resend, and OTHER allows
     * move, archive, delete, reply, reply all and forward.
     */
    private HashMap<EmailFolderType, List<Integer>> getMenuHashmap() {
        HashMap<EmailFolderType, List<Integer>> hashMap = new HashMap<>();
        int resend = R.id.f_email_detail_menu_resend;
        int reschedule = R.id.f_email_detail_menu_reschedule;
        int delete = R.id.f_email_detail_menu_delete;
        int archive = R.id.f_email_detail_menu_archive;
        int moveToFolder = R.id.f_email_detail_menu_move_to_folder;
        int reply = R.id.f_email_detail_menu_reply;
        int replyAll = R.id.f_email_detail_menu_reply_all;
        int forward = R.id.f_email_detail_menu_forward;
        hashMap.put(EmailFolderType.SCHEDULED, new ArrayList<>(Arrays.asList
                (delete, reschedule)));
        hashMap.put(EmailFolderType.TRASH, new ArrayList<>(Arrays.asList
                (delete, moveToFolder, reply, replyAll, forward)));
        hashMap.put(EmailFolderType.ARCHIVE, new ArrayList<>(Arrays.asList
                (delete, moveToFolder, reply, replyAll, forward)));
        hashMap.put(EmailFolderType.SHARED, new ArrayList<>(Arrays.asList
                (forward)));
        hashMap.put(EmailFolderType.FORWARDED, new ArrayList<>(Arrays.asList
                (delete, reply, replyAll, forward)));
        hashMap.put(EmailFolderType.SENT, new ArrayList<>(Arrays.asList
                (reply, replyAll, forward)));
        hashMap.put(EmailFolderType.OUTBOX, new ArrayList<>(Arrays.asList
                (delete, resend)));
        hashMap.put(EmailFolderType.SYNCED, new ArrayList<>(Arrays.asList
                (moveToFolder, archive, delete, reply, replyAll, forward)));
        hashMap.put(EmailFolderType.OTHER, new ArrayList<>(Arrays.asList
                (moveToFolder, archive, delete, reply, replyAll, forward)));
        return hashMap;
    }


    /**
     * Builds a round avatar showing the initials of the name, coloured from the warm palette based
     * on the name. The image size comes from round_image_small, with the fraction dropped by the
     * int cast, and the text size from font_size_small.
     */
    private void setInitialsInImageView(String name) {
        String initialsText = StringUtils.getInitials(name);
        int size = (int) getContext().getResources().getDimension(R.dimen.round_image_small);
        int textSize = getContext().getResources().getDimensionPixelSize(R.dimen.font_size_small);
        AvatarDrawable avatarDrawable = DrawableUtils.createLabel(initialsText, Palette
                .warmPalette.colorFor(name), size, textSize);
        ImageLoader.getInstance().load(getContext()).drawable(avatarDrawable).into(ivImage);
    }

    /**
     * Joins the recipients with ", " and no trailing separator. Each entry is the escaped name, or
     * the raw address when the name is empty, or "me" when the address matches the logged-in
     * email, ignoring case. For example, Ann, an unnamed b@x and the user's own address give "Ann,
     * b@x, me". An empty list gives "".
     */
    private String formatRecipients(List<EmailAddressContact> to) {
        StringBuilder toRecipients = new StringBuilder();
        for (int i = 0; i < to.size(); i++) {
            EmailAddressContact emailAddressContact = to.get(i);
            String name;
            name = Html.escapeHtml(emailAddressContact.getName());
            if (name.equals("")) {
                name = emailAddressContact.getAddress();
            }
            if (emailAddressContact.getAddress().equalsIgnoreCase(AppPreferences.getInstance()
                    .getLoginRes().getEmail())) {
                name = "me";
            }
            if (i == to.size() - 1) {
                toRecipients.append(name);
            } else {
                toRecipients.append(name).append(", ");
            }
        }
        return toRecipients.toString();
    }

    /**
     * Applies the same rules as formatRecipients to the Cc list: the escaped name, then the
     * address as a fallback, then "me" for the user's own address.
     */
    private String formatCcRecipients(List<EmailAddressContact> cc) {
        StringBuilder ccRecipient = new StringBuilder();
        for (int i = 0; i < cc.size(); i++) {
            EmailAddressContact emailAddressContact = cc.get(i);
            String name;
            name = Html.escapeHtml(emailAddressContact.getName());
            if (name.equals("")) {
                name = emailAddressContact.getAddress();
            }
            if (emailAddressContact.getAddress().equalsIgnoreCase(AppPreferences.getInstance()
                    .getLoginRes().getEmail())) {
                name = "me";
            }
            if (i == cc.size() - 1) {
                ccRecipient.append(name);
            } else {
                ccRecipient.append(name).append(", ");
            }
        }
        return ccRecipient.toString();
    }


    public AppTextView getTvAttachments() {
        return tvAttachments;
    }


    public RoundedImageView getIvImage() {
        return ivImage;
    }

    /**
     * No click handler is attached to this view in this class. setEmailDetail only resets its text
     * to the view-details string for each email.
     */
    public AppTextView getTvViewOrHideDetails() {
        return tvViewOrHideDetails;
    }


    /**
     * Receives the view's click events: the reply icon, a chosen overflow menu item and the
     * attachments label. Each callback is called from a click handler on the UI thread.
     */
    public interface EmailDetailListener {
        void onReplyClicked();

        void onMenuItemClicked(MenuItem menuItem);

        void onAttachmentsClicked(Email email);
    }
}
