/*
 * Runs the screen for composing and sending an email in one of several open modes, each created by
 * a static factory that packs the mode and its inputs into the arguments Bundle. initViews reads
 * those arguments back, prefills recipients, subject and the RichEditor body, then requests the
 * sender (SMTP) configs. Server results arrive as EventBus events on the main thread through the
 * onEvent overloads, and child dialogs report back through onActivityResult by request code.
 * Sending runs sendEmail, then an optional no-subject confirm, then doSendEmail, which builds a
 * SendEmailReq and picks one of four EmailService send calls. State such as scheduled,
 * scheduleDateTime, trackingEnabled, selectedTemplate and originalBody is shared between these
 * handlers.
 */
package com.zalbezo.salesmate.fragments.email;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.EmailAddressAutoCompleteAdapter;
import com.zalbezo.salesmate.adapter.InlineEmailAttachmentAdapter;
import com.zalbezo.salesmate.adapter.SmtpConfigSpinnerAdapter2;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.calls.RingtonePlayer;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.EmailTemplatesDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.ImageLinkInsertDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.LinkInsertDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.UploadPictureDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.mediamanager.MediaManagerDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.scheduleDialog.ScheduleDialogFragment;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.DialogHelper;
import com.zalbezo.salesmate.utils.PermissionDeniedDialog;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.EmailAutoCompleteView;
import com.zalbezo.salesmate.webservices.api.EmailService;
import com.zalbezo.salesmate.webservices.events.EmailTemplatePreviewResEvent;
import com.zalbezo.salesmate.webservices.events.SMTPConfigsResEvent;
import com.zalbezo.salesmate.webservices.events.SendEmailResEvent;
import com.zalbezo.salesmate.webservices.events.TimeZoneListResEvent;
import com.zalbezo.salesmate.webservices.models.Email;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;
import com.zalbezo.salesmate.webservices.models.EmailFolder;
import com.zalbezo.salesmate.webservices.models.EmailFolderType;
import com.zalbezo.salesmate.webservices.models.EmailTemplate;
import com.zalbezo.salesmate.webservices.models.FileAttachment;
import com.zalbezo.salesmate.webservices.models.FileInfo;
import com.zalbezo.salesmate.webservices.models.MediaManager;
import com.zalbezo.salesmate.webservices.models.PermissionType;
import com.zalbezo.salesmate.webservices.models.SMTPConfig;
import com.zalbezo.salesmate.webservices.models.SubscriptionDetail;
import com.zalbezo.salesmate.webservices.models.TimeZone;
import com.zalbezo.salesmate.webservices.reqres.SendEmailReq;
import com.zalbezo.salesmate.webservices.reqres.TimeZoneListRes;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.dialogs.AlertDialogFragment;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.menu.listeners.OnMenuItemSelectedListener;
import com.garlevia.uicomponents.state.ErrorType;
import com.garlevia.uicomponents.views.ContentLoadErrorView;
import com.tokenautocomplete.TokenCompleteTextView;

import java.io.File;
import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import jp.wasabeef.richeditor.RichEditor;

import timber.log.Timber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Layout and options menu come from these annotations; the menu's schedule, send and tracking
 * items are handled by the listener installed in loadData, and their icons are refreshed in
 * onPrepareOptionsMenu.
 */
@ScreenConfig(layout = R.layout.f_compose_email, keepAlive = true)
@MenuConfig(menuRes = R.menu.f_compose_email)
public class ComposeEmailFragment extends ErrorHandlingFragment {

    /**
     * Static, so one id is made per process and shared by every instance of this class;
     * onEvent(EmailTemplatePreviewResEvent) drops any preview response whose uuid differs, so only
     * previews requested from this screen's requestTemplatePreview are applied.
     */
    private static final String templateRequestId = UUID.randomUUID().toString();
    /**
     * These nine codes, up to errorCodeSendDenied, are handled alike in
     * onEvent(SendEmailResEvent): the server's own message is shown in a toast instead of the
     * generic error display.
     */
    final int errorCodeSmtpAuth = 4011;
    final int errorCodeSmtpHost = 4012;
    final int errorCodeSmtpPort = 4013;
    final int errorCodeSendLimit = 5006;
    final int errorCodeSendQuota = 5007;
    final int errorCodeSendBlocked = 5008;
    final int errorCodeSendRejected = 5009;
    final int errorCodeSendTimeout = 5010;
    final int errorCodeSendDenied = 5011;
    /**
     * Request code given to the no-subject confirm dialog; onActivityResult only sees it with
     * RESULT_OK, and then calls doSendEmail directly.
     */
    final int confirmDialogRequestCode = 401;
    private final int composeRequestCode = 1001;
    /**
     * Request code for ImageLinkInsertDialogFragment; its result carries one image URL that
     * onActivityResult inserts into the editor.
     */
    private final int imageLinkRequestCode = 1801;
    /**
     * Request code for MediaManagerDialogFragment; its result is a list of MediaManager items
     * whose public paths are inserted as images.
     */
    private final int mediaManagerRequestCode = 1901;
    /**
     * The views below are bound by ButterKnife from the layout; initViews already calls methods on
     * them, so binding must have happened before it runs.
     */
    @BindView(R.id.f_compose_email_et_subject)
    AppEditText etSubject;
    @BindView(R.id.f_compose_email_rte_editor)
    RichEditor rtEditor;
    @BindView(R.id.f_compose_email_tv_scheduled_label)
    AppTextView tvScheduledLabel;
    @BindView(R.id.f_compose_email_v_auto_complete_to)
    EmailAutoCompleteView autoCompleteTo;
    @BindView(R.id.f_compose_email_v_auto_complete_cc)
    EmailAutoCompleteView autoCompleteCC;
    @BindView(R.id.f_compose_email_v_auto_complete_bcc)
    EmailAutoCompleteView autoCompleteBCC;
    @BindView(R.id.f_compose_email_tv_cc_bcc)
    AppTextView tvCcBcc;
    @BindView(R.id.f_compose_email_rv_attachments)
    SmartRecyclerView rvAttachment;
    @BindView(R.id.f_compose_email_btn_bold)
    AppCompatImageView btnBold;
    @BindView(R.id.f_compose_email_btn_italic)
    AppCompatImageView btnItalic;
    @BindView(R.id.f_compose_email_btn_underline)
    AppCompatImageView btnUnderline;
    @BindView(R.id.f_compose_email_btn_bullet)
    AppCompatImageView btnBullet;
    @BindView(R.id.f_compose_email_btn_numbered_bullet)
    AppCompatImageView btnNumberedBullet;
    @BindView(R.id.f_compose_email_v_divider_to)
    View dividerTo;
    @BindView(R.id.f_compose_email_rl_cc)
    RelativeLayout rlCC;
    @BindView(R.id.f_compose_email_v_divider_cc)
    View dividerCc;
    @BindView(R.id.f_compose_email_rl_bcc)
    RelativeLayout rlBCC;
    @BindView(R.id.f_compose_email_v_divider_bcc)
    View dividerBcc;
    @BindView(R.id.f_compose_email_iv_template)
    AppCompatImageView ivTemplate;
    @BindView(R.id.f_compose_email_sp_from)
    AppCompatSpinner spFrom;
    /**
     * Shown only while the editor has focus and the keyboard appears open; both
     * updateFormatBarVisibility and the global layout listener in onActivityCreated toggle it.
     */
    @BindView(R.id.f_compose_email_hs_format_bar)
    HorizontalScrollView llFormatBar;
    @BindView(R.id.f_compose_email_btn_attachment)
    AppCompatImageView btnAttachment;
    @BindView(R.id.f_compose_email_btn_insert_links)
    AppCompatImageView btnInsertLinks;
    @BindView(R.id.f_compose_email_btn_media_manager)
    AppCompatImageView btnMediaManger;
    // region Instance variables
    Email email;
    /**
     * Read once from the arguments in initViews; the switches in initViews, onActivityResult
     * (template result), onEvent(SMTPConfigsResEvent) and doSendEmail all branch on it.
     */
    EmailOpenMode openMode;
    /**
     * Null until a schedule is chosen or loaded; doSendEmail sends its toString as the scheduled
     * date only when scheduled is true.
     */
    DateTime scheduleDateTime;
    private DateTimeZone scheduleZone;
    /**
     * Passed to the schedule dialog as its starting zone; when null it is filled from the user's
     * settings zone by findTimeZoneById before the dialog opens.
     */
    private TimeZone scheduleTimeZone;
    /**
     * Cached time zones, taken from AppPreferences or from a fresh TimeZoneListResEvent;
     * findTimeZoneById searches it, so it must be loaded before that lookup.
     */
    private List<TimeZone> timeZoneList;
    /**
     * Loaded in initViews; when it or its subscription is null the two *Allowed2 checks return
     * true, so missing plan data does not block scheduling or templates.
     */
    private SubscriptionDetail subscriptionDetail;
    /**
     * Passed to every EmailService send call; set from login settings in initViews, kept from the
     * email in RESCHEDULE, flipped by the tracking menu item and overwritten by the 1002 result.
     */
    boolean trackingEnabled = false;
    boolean scheduled = false;
    /**
     * Stays -1 until a 1002 result supplies a preset position.
     */
    int schedulePresetPosition = -1;
    /**
     * Set only in BULK_EMAIL_FROM_CONTACT; a non-empty list lets hasRecipients pass with no To
     * tokens and routes doSendEmail to sendEmailFromDefault.
     */
    private List<String> objectIds;
    private EmailAddressAutoCompleteAdapter autoCompleteToAdapter;
    private EmailAddressAutoCompleteAdapter autoCompleteCcAdapter;
    private EmailAddressAutoCompleteAdapter autoCompleteBccAdapter;
    private SmtpConfigSpinnerAdapter2 fromAdapter;
    private InlineEmailAttachmentAdapter attachmentAdapter;
    /**
     * Defaults to "" rather than null because requestTemplatePreview calls equals on it and treats
     * "" as "use the Contact module".
     */
    private String moduleId = "";
    private String objectId = "";
    /**
     * Set once the uploaded-attachment list arrives; the SMTP handler checks it with
     * withAttachment to keep the progress indicator up while that upload is still running.
     */
    private boolean attachmentsLoaded = false;
    /**
     * Starts from the EXTRA_WITH_ATTACHMENT argument and is reset to false when the source email
     * has no attachments, so no wait for an upload that was never started.
     */
    private boolean withAttachment = false;
    /**
     * Three states: null before any template is picked, false when the picker returned a template
     * without inserting it, true once inserted; onContactSelected refreshes the preview only in
     * the false state.
     */
    private Boolean templateInserted = null;
    /**
     * Last template chosen in the picker; its id is sent as templateId and its subject may replace
     * the current subject.
     */
    private EmailTemplate selectedTemplate = null;
    /**
     * Editor HTML captured at the end of initViews; template insertion builds the body as template
     * + gap + originalBody, so picking a second template replaces the first instead of stacking,
     * and edits made since are replaced as well.
     */
    private String originalBody = "";
    /**
     * Key is a team inbox id matched against SMTPConfig.getTeamInboxId when choosing the sender,
     * and key and value are both passed to EmailService.sendEmail.
     */
    private AbstractMap.SimpleEntry<String, String> teamInboxEntry = null;
    // endregion

    final int uploadRequestCode = 500;
    /**
     * Per-instance id sent with the SMTP config request; onEvent(SMTPConfigsResEvent) ignores
     * responses carrying any other id.
     */
    String smtpRequestId = UUID.randomUUID().toString();

    // ---------------------------------------------------
    // Creating instance
    // ---------------------------------------------------

    /**
     * Gets a new instance of fragment from task or deal.
     *
     * @param toContacts  the to contacts
     * @param ccContacts  the cc contacts
     * @param bccContacts the bcc contacts
     * @return the new instance of from task or deal
     */
    public static ComposeEmailFragment newInstanceFromTaskOrDeal(String moduleId, String objectId,
                                                                 List<EmailAddressContact> toContacts,
                                                                 List<EmailAddressContact> ccContacts,
                                                                 List<EmailAddressContact> bccContacts) {
        // The three lists are cast to Serializable, so callers must pass a Serializable List such
        // as ArrayList or the cast throws ClassCastException; initViews calls size() on each, so
        // none may be null.
        ComposeEmailFragment composeEmailFragment = new ComposeEmailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_OPEN_MODE", EmailOpenMode.SEND_NEW_EMAIL_FROM_TASK_OR_DEAL);
        bundle.putSerializable("EXTRA_TO_CONTACTS", (Serializable) toContacts);
        bundle.putSerializable("EXTRA_CC_CONTACTS", (Serializable) ccContacts);
        bundle.putSerializable("EXTRA_BCC_CONTACTS", (Serializable) bccContacts);
        bundle.putString("EXTRA_MODULE_ID", moduleId);
        bundle.putString("EXTRA_OBJECT_ID", objectId);
        composeEmailFragment.setArguments(bundle);
        return composeEmailFragment;
    }

    /**
     * Gets a new instance of fragment for contact.
     *
     * @param contactId   the contact id
     * @param contactName the contact name
     * @param toEmail     the to email
     * @return the new instance of for contact
     */
    public static ComposeEmailFragment newInstanceForContact(String contactId, String contactName, String toEmail) {
        // Values are stored with putSerializable but read back with getString, which works because
        // String is Serializable; a missing contact id is read as "".
        ComposeEmailFragment composeEmailFragment = new ComposeEmailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_OPEN_MODE", EmailOpenMode.SEND_NEW_EMAIL);
        bundle.putSerializable("EXTRA_CONTACT_NAME", contactName);
        bundle.putSerializable("EXTRA_EMAIL_ADD", toEmail);
        bundle.putSerializable("EXTRA_CONTACT_ID", contactId);
        composeEmailFragment.setArguments(bundle);
        return composeEmailFragment;
    }

    /**
     * Gets a new instance of ComposeEmail for reply.
     *
     * @param email the email
     * @return the new instance
     */
    public static ComposeEmailFragment newInstanceForReply(Email email, AbstractMap.SimpleEntry<String, String> teamInboxEntry) {
        // Passes no module or object id, so both read as "" in initViews and a template preview
        // then falls back to the Contact module with the recipient's contact id.
        ComposeEmailFragment composeEmailFragment = new ComposeEmailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_OPEN_MODE", EmailOpenMode.REPLY);
        bundle.putSerializable("EXTRA_EMAIL", email);
        bundle.putSerializable("EXTRA_TEAM_INBOX_ID", teamInboxEntry
        );

        composeEmailFragment.setArguments(bundle);
        return composeEmailFragment;
    }

    /**
     * Gets a new instance of ComposeEmail for reply all.
     *
     * @param email the email
     * @return the new instance
     */
    public static ComposeEmailFragment newInstanceForReplyAll(Email email, String moduleId,
                                                              String objectId, AbstractMap.SimpleEntry<String, String> teamInboxEntry) {
        // Like the reply factory but also carries the module and object the email belongs to,
        // which doSendEmail later sends as moduleId and associatedObjectId.
        ComposeEmailFragment composeEmailFragment = new ComposeEmailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_OPEN_MODE", EmailOpenMode.REPLAY_ALL);
        bundle.putSerializable("EXTRA_EMAIL", email);
        bundle.putString("EXTRA_MODULE_ID", moduleId);
        bundle.putString("EXTRA_OBJECT_ID", objectId);
        bundle.putSerializable("EXTRA_TEAM_INBOX_ID",
                teamInboxEntry);
        composeEmailFragment.setArguments(bundle);
        return composeEmailFragment;
    }

    /**
     * Create forward email composer
     *
     * @param email The email to setup in composer
     * @return New ComposeEmailFragment for forwarding
     */
    public static ComposeEmailFragment newInstanceForForward(Email email, String moduleId, String objectId,
                                                             boolean withAttachment, AbstractMap.SimpleEntry<String, String> teamInboxEntry) {
        // withAttachment asks initViews to upload the original email's attachments so they can be
        // sent again with the forward.
        ComposeEmailFragment composeEmailFragment = new ComposeEmailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_OPEN_MODE", EmailOpenMode.FORWARD);
        bundle.putSerializable("EXTRA_EMAIL", email);
        bundle.putString("EXTRA_MODULE_ID", moduleId);
        bundle.putString("EXTRA_OBJECT_ID", objectId);
        bundle.putBoolean("EXTRA_WITH_ATTACHMENT", withAttachment);
        bundle.putSerializable("EXTRA_TEAM_INBOX_ID",
                teamInboxEntry);
        composeEmailFragment.setArguments(bundle);
        return composeEmailFragment;
    }

    /**
     * Create reschedule email composer
     *
     * @param email The email to setup in composer
     * @return New ComposeEmailFragment for rescheduling
     */
    public static ComposeEmailFragment newInstanceForReschedule(Email email, String moduleId, String objectId,
                                                                boolean withAttachment, AbstractMap.SimpleEntry<String, String> teamInboxEntry) {
        // The scheduled email itself supplies the subject, recipients, body, tracking flag and
        // schedule time; doSendEmail sends its id so that email is updated.
        ComposeEmailFragment composeEmailFragment = new ComposeEmailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_OPEN_MODE", EmailOpenMode.RESCHEDULE);
        bundle.putSerializable("EXTRA_EMAIL", email);
        bundle.putString("EXTRA_MODULE_ID", moduleId);
        bundle.putString("EXTRA_OBJECT_ID", objectId);
        bundle.putBoolean("EXTRA_WITH_ATTACHMENT", withAttachment);
        bundle.putSerializable("EXTRA_TEAM_INBOX_ID",
                teamInboxEntry);
        composeEmailFragment.setArguments(bundle);
        return composeEmailFragment;
    }

    /**
     * Create resend email composer
     *
     * @param email The email to setup in composer
     * @return New ComposeEmailFragment for resend
     */
    public static ComposeEmailFragment newInstanceForResend(Email email, boolean withAttachment, AbstractMap.SimpleEntry<String, String> teamInboxEntry) {
        // Like reschedule but without module or object id and without schedule data; the email's
        // content is loaded as it is.
        ComposeEmailFragment composeEmailFragment = new ComposeEmailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_OPEN_MODE", EmailOpenMode.RESEND);
        bundle.putSerializable("EXTRA_EMAIL", email);
        bundle.putBoolean("EXTRA_WITH_ATTACHMENT", withAttachment);
        bundle.putSerializable("EXTRA_TEAM_INBOX_ID",
                teamInboxEntry);
        composeEmailFragment.setArguments(bundle);
        return composeEmailFragment;
    }

    /**
     * Gets a new instance of fragment for create.
     *
     * @return the new instance of for create
     */
    public static ComposeEmailFragment newInstanceForCreate() {
        // Only the mode is stored; initViews gives it an empty styled body with the signature and
        // no recipients.
        ComposeEmailFragment composeEmailFragment = new ComposeEmailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_OPEN_MODE", EmailOpenMode.CREATE_NEW);
        composeEmailFragment.setArguments(bundle);
        return composeEmailFragment;
    }

    /**
     * Stores the selected record ids and their module; initViews turns them into a disabled To
     * text and doSendEmail sends them as recipient options instead of To tokens.
     */
    public static ComposeEmailFragment newInstanceForBulkEmail(List<String> ids, String moduleId) {
        ComposeEmailFragment composeEmailFragment = new ComposeEmailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_OPEN_MODE", EmailOpenMode.BULK_EMAIL_FROM_CONTACT);
        bundle.putString("EXTRA_MODULE_ID", moduleId);
        bundle.putSerializable("EXTRA_OBJECT_IDS", (Serializable) ids);
        composeEmailFragment.setArguments(bundle);
        return composeEmailFragment;
    }

    //--------------------------------------------------
    // Override methods
    //--------------------------------------------------
    @Override
    public void restoreArguments(Bundle savedInstanceState) {
    }

    /**
     * The attachment and sender adapters are set up before the mode switch because
     * EMAIL_FROM_FILE_MANAGER adds items to attachmentAdapter inside it; the CSS is loaded into
     * the editor before any setHtml call.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        subscriptionDetail = AppPreferences.getInstance().getSubscriptionDetail();
        openMode = (EmailOpenMode) getArguments().getSerializable("EXTRA_OPEN_MODE");
        rvAttachment.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        fromAdapter = new SmtpConfigSpinnerAdapter2(getContext());
        attachmentAdapter = new InlineEmailAttachmentAdapter();
        rvAttachment.setAdapter(attachmentAdapter);
        spFrom.setAdapter(fromAdapter);
        rtEditor.loadCSS("file:///android_asset/css/email.css");

        // Both default to "" when the factory did not supply them, keeping them non-null for later
        // equals calls.
        moduleId = getArguments().getString("EXTRA_MODULE_ID", "");
        objectId = getArguments().getString("EXTRA_OBJECT_ID", "");

        // Initialize based on open mode
        switch (openMode) {
            // Prefills all three recipient fields from the caller's lists; a non-empty To list
            // also reveals the CC row, and each non-empty list reveals its own row.
            case SEND_NEW_EMAIL_FROM_TASK_OR_DEAL: {
                List<EmailAddressContact> toContacts = (List<EmailAddressContact>) getArguments().getSerializable("EXTRA_TO_CONTACTS");
                List<EmailAddressContact> ccContacts = (List<EmailAddressContact>) getArguments().getSerializable("EXTRA_CC_CONTACTS");
                List<EmailAddressContact> bccContacts = (List<EmailAddressContact>) getArguments().getSerializable("EXTRA_BCC_CONTACTS");
                if (toContacts.size() > 0) {
                    rlCC.setVisibility(View.VISIBLE);
                    dividerCc.setVisibility(View.VISIBLE);
                    for (int i = 0; i < toContacts.size(); i++) {
                        autoCompleteTo.addObjectAsync
                                (toContacts.get(i));
                    }
                }
                if (ccContacts.size() > 0) {
                    rlCC.setVisibility(View.VISIBLE);
                    dividerCc.setVisibility(View.VISIBLE);
                    for (int i = 0; i < ccContacts.size(); i++) {
                        autoCompleteCC.addObjectAsync
                                (ccContacts.get(i));
                    }
                }
                if (bccContacts.size() > 0) {
                    rlBCC.setVisibility(View.VISIBLE);
                    dividerBcc.setVisibility(View.VISIBLE);
                    for (int i = 0; i < bccContacts.size(); i++) {
                        autoCompleteBCC.addObjectAsync
                                (bccContacts.get(i));
                    }
                }
                // Body is the styled empty paragraph from createBodyBuilder, a break, then the
                // signature paragraph, leaving the cursor area above the signature.
                StringBuilder bodyBuilder = createBodyBuilder()
                        .append(getSignatureHtml());
                rtEditor.setHtml(bodyBuilder.toString());
                break;
            }
            // Builds one To token from the contact arguments; the contact id is kept so template
            // previews can target this contact.
            case SEND_NEW_EMAIL: {
                String contactName = getArguments().getString("EXTRA_CONTACT_NAME");
                String email = getArguments().getString("EXTRA_EMAIL_ADD");
                String contactId = getArguments().getString("EXTRA_CONTACT_ID", "");
                EmailAddressContact addressContact = new EmailAddressContact();
                addressContact.setId(contactId);
                addressContact.setName(contactName);
                addressContact.setAddress(email);
                autoCompleteTo.addObjectAsync
                        (addressContact);
                StringBuilder bodyBuilder = createBodyBuilder()
                        .append(getSignatureHtml());
                rtEditor.setHtml(bodyBuilder.toString());
                break;
            }
            case CREATE_NEW: {
                StringBuilder bodyBuilder = createBodyBuilder()
                        .append(getSignatureHtml());
                rtEditor.setHtml(bodyBuilder.toString());
                break;
            }
            // Attachments come ready-made from the EXTRA_ATTACHMENTS argument and are shown at
            // once without an upload.
            case EMAIL_FROM_FILE_MANAGER: {
                StringBuilder bodyBuilder = createBodyBuilder()
                        .append(getSignatureHtml());
                rtEditor.setHtml(bodyBuilder.toString());
                List<FileAttachment> attachmentList = (List<FileAttachment>) getArguments().getSerializable("EXTRA_ATTACHMENTS");
                attachmentAdapter.addItems(attachmentList);
                break;
            }
            // Subject gets the Fwd: prefix, and the body is the styled blank paragraph, signature,
            // an empty paragraph, then the forwarded header table and quoted original.
            case FORWARD: {
                email = (Email) getArguments().getSerializable("EXTRA_EMAIL");
                teamInboxEntry = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_TEAM_INBOX_ID");
                etSubject.setText(getForwardSubject());
                StringBuilder bodyBuilder = createBodyBuilder();
                String quotedBody = buildForwardedBody(email);
                StringBuilder editorHtml = bodyBuilder
                        .append(getSignatureHtml())
                        .append("<p>").append("<br>").append("</p>")
                        .append(quotedBody);

                rtEditor.setHtml(editorHtml.toString());
                withAttachment = getArguments().getBoolean("EXTRA_WITH_ATTACHMENT", false);
                // When attachments are requested and present, they are uploaded from the cache dir
                // and the result arrives as a List<FileAttachment> event; with none, the flag is
                // cleared so the SMTP handler does not wait for them.
                if (withAttachment == true) {
                    if (email.getFileAttachmentList().size() > 0) {
                        showProgress();
                        File dir = getContext().getCacheDir();
                        addSubscription(EmailService.getInstance().uploadAttachments(email.getFileAttachmentList(), dir));
                    } else {
                        withAttachment = false;
                    }
                }
                break;
            }
            // If the original sits in a sent folder no To is prefilled; otherwise the sender is
            // added, or the Reply-To address with an empty name when one is set.
            case REPLY: {
                email = (Email) getArguments().getSerializable("EXTRA_EMAIL");
                teamInboxEntry = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_TEAM_INBOX_ID");
                etSubject.setText(getReplySubject());
                if (!hasSentFolder()) {
                    EmailAddressContact addressContact = new EmailAddressContact(email.getFromName(),
                            email.getFromEmail());
                    String replyTo = email.getReplyTo();
                    if (replyTo != null && !replyTo.equals("")) {
                        addressContact.setName("");
                        addressContact.setAddress(replyTo);
                    }
                    autoCompleteTo.addObjectAsync
                            (addressContact);
                }
                // Here we are building body so we can generate common html for quoted mail
                StringBuilder bodyBuilder = createBodyBuilder().append(buildReplyBody(email));
                rtEditor.setHtml(bodyBuilder.toString());
                break;
            }
            // Adds the sender (unless sent by the user), then every original To and CC address;
            // the user's own addresses among them are removed later in
            // onEvent(SMTPConfigsResEvent) once the sender configs are known.
            case REPLAY_ALL: {
                email = (Email) getArguments().getSerializable("EXTRA_EMAIL");
                teamInboxEntry = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_TEAM_INBOX_ID");
                etSubject.setText(getReplySubject());
                if (!hasSentFolder()) {
                    EmailAddressContact addressContact = new EmailAddressContact(email.getFromName(),
                            email.getFromEmail());
                    String replyTo = email.getReplyTo();
                    if (replyTo != null && !replyTo.equals("")) {
                        addressContact.setName("");
                        addressContact.setAddress(replyTo);
                    }
                    autoCompleteTo.addObjectAsync
                            (addressContact);
                }
                List<EmailAddressContact> toAddressContacts = email.getTo();
                List<EmailAddressContact> ccAddressContacts = email.getCc();
                if (toAddressContacts.size() > 0) {
                    for (int i = 0; i < toAddressContacts.size(); i++) {
                        autoCompleteTo.addObjectAsync
                                (toAddressContacts.get(i));
                    }
                }
                // Only the CC row is revealed here, not its divider.
                if (ccAddressContacts.size() > 0) {
                    rlCC.setVisibility(View.VISIBLE);
                    for (int i = 0; i < ccAddressContacts.size(); i++) {
                        EmailAddressContact addressContact = ccAddressContacts.get(i);
                        autoCompleteCC.addObjectAsync
                                (addressContact);
                    }
                }

                // Here we are building body so we can generate common html for quoted mail
                StringBuilder bodyBuilder = createBodyBuilder().append(buildReplyBody(email));
                rtEditor.setHtml(bodyBuilder.toString());
                break;
            }
            // scheduleTimeZone is a fresh object given only the parsed zone id; tracking comes
            // from the scheduled email rather than from login settings.
            case RESCHEDULE: {
                scheduleTimeZone = new TimeZone();
                email = (Email) getArguments().getSerializable("EXTRA_EMAIL");
                teamInboxEntry = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_TEAM_INBOX_ID");
                trackingEnabled = email.isEmailTrackingEnabled();
                scheduled = true;
                String scheduleDate = email.getScheduleDate();
                // The stored date is first parsed as an API date-time string; if that throws, it
                // is read as a numeric string and converted with toDateTime(long).
                try {
                    scheduleDateTime = DateTimeHelper.getInstance().parseApiDateTime(scheduleDate);
                } catch (Exception e) {
                    scheduleDateTime = DateTimeHelper.getInstance().toDateTime(Long.valueOf(scheduleDate));
                }
                // The zone of the parsed DateTime becomes both scheduleZone and the id of
                // scheduleTimeZone, so the schedule dialog opens in that zone.
                String zoneId = scheduleDateTime.getZone().toString();
                scheduleZone = DateTimeZone.forID(zoneId);
                scheduleTimeZone.setId(zoneId);

                etSubject.setText(email.getSubject());
                List<EmailAddressContact> toAddressContacts = email.getTo();
                if (toAddressContacts.size() > 0) {
                    for (int i = 0; i < toAddressContacts.size(); i++) {
                        autoCompleteTo.addObjectAsync
                                (toAddressContacts.get(i));
                    }
                }
                List<EmailAddressContact> ccAddressContacts = email.getCc();
                if (ccAddressContacts.size() > 0) {
                    rlCC.setVisibility(View.VISIBLE);
                    dividerCc.setVisibility(View.VISIBLE);
                    for (int i = 0; i < ccAddressContacts.size(); i++) {
                        autoCompleteCC.addObjectAsync
                                (ccAddressContacts.get(i));
                    }
                }
                List<EmailAddressContact> bccAddressContacts = email.getBcc();
                if (bccAddressContacts.size() > 0) {
                    rlBCC.setVisibility(View.VISIBLE);
                    dividerBcc.setVisibility(View.VISIBLE);
                    for (int i = 0; i < bccAddressContacts.size(); i++) {
                        autoCompleteBCC.addObjectAsync
                                (bccAddressContacts.get(i));
                    }
                }
                // The stored HTML is used as is: no styled paragraph or signature is added, so the
                // send path for RESCHEDULE also adds no disclaimer.
                String bodyHtml = email.getHtmlBody();
                rtEditor.setHtml(bodyHtml);
                withAttachment = getArguments().getBoolean("EXTRA_WITH_ATTACHMENT", false);
                if (withAttachment) {
                    if (email.getFileAttachmentList().size() > 0) {
                        showProgress();
                        File dir = getContext().getCacheDir();
                        addSubscription(EmailService.getInstance().uploadAttachments(email.getFileAttachmentList(), dir));
                    } else {
                        withAttachment = false;
                    }
                }
                break;
            }
            // Same prefill as RESCHEDULE without schedule data; a non-empty To list also reveals
            // the CC row.
            case RESEND:
                email = (Email) getArguments().getSerializable("EXTRA_EMAIL");
                teamInboxEntry = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_TEAM_INBOX_ID");
                etSubject.setText(email.getSubject());
                List<EmailAddressContact> toAddressContacts = email.getTo();
                if (toAddressContacts.size() > 0) {
                    rlCC.setVisibility(View.VISIBLE);
                    dividerCc.setVisibility(View.VISIBLE);
                    for (int i = 0; i < toAddressContacts.size(); i++) {
                        autoCompleteTo.addObjectAsync
                                (toAddressContacts.get(i));
                    }
                }
                List<EmailAddressContact> ccAddressContacts = email.getCc();
                if (ccAddressContacts.size() > 0) {
                    rlCC.setVisibility(View.VISIBLE);
                    dividerCc.setVisibility(View.VISIBLE);
                    for (int i = 0; i < ccAddressContacts.size(); i++) {
                        autoCompleteCC.addObjectAsync
                                (ccAddressContacts.get(i));
                    }
                }
                List<EmailAddressContact> bccAddressContacts = email.getBcc();
                if (bccAddressContacts.size() > 0) {
                    rlBCC.setVisibility(View.VISIBLE);
                    dividerBcc.setVisibility(View.VISIBLE);
                    for (int i = 0; i < bccAddressContacts.size(); i++) {
                        autoCompleteBCC.addObjectAsync
                                (bccAddressContacts.get(i));
                    }
                }
                String bodyHtml = email.getHtmlBody();
                rtEditor.setHtml(bodyHtml);
                withAttachment = getArguments().getBoolean("EXTRA_WITH_ATTACHMENT", false);
                if (withAttachment) {
                    if (email.getFileAttachmentList().size() > 0) {
                        showProgress();
                        File dir = getContext().getCacheDir();
                        addSubscription(EmailService.getInstance().uploadAttachments(email.getFileAttachmentList(), dir));
                    } else {
                        withAttachment = false;
                    }
                }
                break;
            // To shows a disabled summary such as "3 selected " followed by the module's plural
            // name, and the CC/BCC toggle is hidden, so no tokens are entered in this mode.
            case BULK_EMAIL_FROM_CONTACT:
                moduleId = getArguments().getString("EXTRA_MODULE_ID");
                objectIds = (List<String>) getArguments().getSerializable("EXTRA_OBJECT_IDS");
                String toText = objectIds.size() + " selected " +
                        AppPreferences.getInstance().getModuleById(moduleId).getPluralName();
                autoCompleteTo.setTextWithDisable(toText);
                tvCcBcc.setVisibility(View.GONE);
                StringBuilder bodyBuilder = createBodyBuilder()
                        .append(getSignatureHtml());
                rtEditor.setHtml(bodyBuilder.toString());
                break;
        }

        // Each field gets its own suggestion adapter; best-guess is off and free-form text is
        // allowed, so typed addresses that match no suggestion can still become tokens.
        autoCompleteToAdapter = new EmailAddressAutoCompleteAdapter(getContext());
        autoCompleteTo.setAdapter(autoCompleteToAdapter);
        autoCompleteTo.performBestGuess(false);
        autoCompleteTo.preventFreeFormText(false);
        autoCompleteTo.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);

        autoCompleteCcAdapter = new EmailAddressAutoCompleteAdapter(getContext());
        autoCompleteCC.setAdapter(autoCompleteCcAdapter);
        autoCompleteCC.performBestGuess(false);
        autoCompleteCC.preventFreeFormText(false);
        autoCompleteCC.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);

        autoCompleteBccAdapter = new EmailAddressAutoCompleteAdapter(getContext());
        autoCompleteBCC.setAdapter(autoCompleteBccAdapter);
        autoCompleteBCC.performBestGuess(false);
        autoCompleteBCC.preventFreeFormText(false);
        autoCompleteBCC.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);

        // Sender configs are requested after the prefill because REPLAY_ALL pruning in the SMTP
        // handler reads the recipient tokens added above.
        loadSmtpConfigs();

        // Outside RESCHEDULE, tracking starts on only when both app-level flags are on and the
        // user-specific flag is on; otherwise it starts off.
        boolean isEnabled = AppPreferences.getInstance().getLoginRes().getEmailTrackingAppConfig().isEmailTrackingAppEnabled();
        boolean emailTrackingEnabled = AppPreferences.getInstance().getLoginRes().getEmailTrackingAppConfig().isEmailTrackingEnabled();

        if (openMode == EmailOpenMode.RESCHEDULE) {
            // Keep the tracking setting loaded from the scheduled email
        } else if (isEnabled && emailTrackingEnabled) {
            trackingEnabled = AppPreferences.getInstance().getLoginRes().isUserSpecificEmailTrackingEnabled();
        } else {
            trackingEnabled = false;
        }

        // Forces onPrepareOptionsMenu to run again so the tracking and schedule icons match the
        // state set above.
        getMainActivity().invalidateOptionsMenu();
        // Taken after every mode's setHtml, so it is the starting body that template insertion
        // later appends below the template.
        originalBody = rtEditor.getHtml();
    }

    /**
     * Draws tracking and schedule icons from the current flags; with a date set, the label reads
     * "Scheduled at " plus the formatted date and a time such as 3:05 PM from the "h:mm a"
     * pattern.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem emailTrackMenuItem = menu.findItem(R.id.f_compose_email_menu_tracking);
        MenuItem scheduleMenuItem = menu.findItem(R.id.f_compose_email_menu_schedule);

        if (trackingEnabled) {
            emailTrackMenuItem.setIcon(R.drawable.ic_email_tracking);
        } else {
            emailTrackMenuItem.setIcon(R.drawable.ic_email_tracking_disable);
        }

        if (scheduled) {
            scheduleMenuItem.setIcon(R.drawable.ic_email_schedule);
            if (scheduleDateTime != null) {
                String date = DateTimeHelper.getInstance().formatDate(scheduleDateTime.toLocalDate().toDateTimeAtStartOfDay());
                String time = scheduleDateTime.toString("h:mm a");
                String scheduledMessage = "Scheduled at " + date + " " + time;
                tvScheduledLabel.setText(scheduledMessage);
                tvScheduledLabel.setVisibility(View.VISIBLE);
            } else {
                tvScheduledLabel.setVisibility(View.GONE);
            }

        } else {
            scheduleMenuItem.setIcon(R.drawable.ic_email_schedule_disable);
            tvScheduledLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Resize mode shrinks the fragment view when the keyboard opens, which is what the layout
     * listener below measures.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final View rootView = getView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isVisible()) {
                    return;
                }
                // Difference between the window root height and this fragment's height; above
                // 200dp it is taken as an open keyboard, e.g. at 3x density the threshold is
                // 600px, so a 900px gap counts as a keyboard.
                float heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
                if (heightDiff > me.kaede.tagview.Utils.dipToPx(getContext(), 200.0F)) {
                    // if more than 200 dp, it's probably a keyboard
                    if (rtEditor.hasFocus()) {
                        llFormatBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    llFormatBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Subject tests ignore leading spaces and are case-sensitive: "Re: Hi" becomes "Fwd: Hi",
     * "Fwd: Hi" is kept, and "Hi" becomes "Fwd: Hi".
     */
    private String getForwardSubject() {
        String currentSubject = email.getSubject();
        if (currentSubject.trim().startsWith("Re:")) {
            return currentSubject.replaceFirst("Re:", "Fwd:");
        } else if (currentSubject.trim().startsWith("Fwd:")) {
            return currentSubject;
        } else {
            return "Fwd: " + email.getSubject();
        }
    }

    /**
     * Mirror of getForwardSubject: "Re: Hi" is kept, "Fwd: Hi" becomes "Re: Hi", and any other
     * subject gets "Re: " in front.
     */
    private String getReplySubject() {
        String currentSubject = email.getSubject();
        if (currentSubject.trim().startsWith("Re:")) {
            return email.getSubject();
        } else if (currentSubject.trim().startsWith("Fwd:")) {
            return currentSubject.replaceFirst("Fwd:", "Re:");
        } else {
            return "Re: " + email.getSubject();
        }
    }

    /**
     * Produces "On <date>, <sender address> wrote: " followed by the original HTML inside a
     * blockquote; the address is HTML-escaped, while the body is inserted as HTML, and the email
     * date is read as epoch seconds.
     */
    private String buildQuotedBody(Email email) {
        String date = DateTimeHelper.getInstance().formatEpochSeconds(email.getEmailDate());
        String from = htmlText(email.getFromEmail());
        StringBuilder bodyBuilder = new StringBuilder()
                .append("On " + date + ", " + from + " wrote: ")
                .append("<blockquote>")
                .append(email.getHtmlBody())
                .append("</blockquote>");
        return bodyBuilder.toString();
    }

    /**
     * Builds a forwarded-message banner and a table of Subject, Date, From as name (address) and
     * To, followed by the original HTML in a blockquote; only the first To recipient is listed,
     * and the cell stays empty when there is none.
     */
    private String buildForwardedBody(Email email) {
        StringBuilder builder = new StringBuilder();
        builder.append("<p>-------- Forwarded Message --------</p>");
        builder.append("<table><tbody>");
        builder.append("<tr>");
        builder.append("<td>Subject:</td><td><span>").append(htmlText(email.getSubject())).append("</span></td></tr><tr>");
        builder.append("<td>Date:</td><td><span>").append(DateTimeHelper
                .getInstance().formatEpochSeconds(email.getEmailDate())).append("</span></td></tr>"
        ).append("<tr><td>From:</td><td><span>").append(htmlText(email.getFromName()))
                .append(" (" + htmlText(email.getFromEmail()) + ")").append("</span></td></tr><tr>").append(
                "<td>To:</td>").append("<td>").append("<span>");

        if (email.getTo().size() > 0) {
            builder.append(htmlText(email.getTo().get(0).getName()) + " ("
                    + htmlText(email.getTo().get(0).getAddress()) + ")");
        }
        builder.append("</span></td></tr></tbody></table>");
        String quotedBody = "<blockquote>" + email.getHtmlBody() + "</blockquote>";
        return builder.toString() + quotedBody;
    }

    /**
     * Escapes text for HTML, e.g. "a<b" becomes "a&lt;b"; null passes through as null.
     */
    private static String htmlText(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Installs the menu, CC/BCC, template, recipient-token and formatting-state listeners; these
     * read and change the shared compose state set up by initViews.
     */
    @Override
    public void loadData() {
        setMenuItemListener(new OnMenuItemSelectedListener() {
            @Override
            public void onMenuItemSelected(MenuItem menuItem, View viewClicked) {
                int itemId = menuItem.getItemId();
                switch (itemId) {
                    case R.id.f_compose_email_menu_schedule:
                        // When scheduling is allowed the dialog opens at once if time zones are
                        // cached; otherwise they are fetched and onEvent(TimeZoneListResEvent)
                        // opens the dialog after caching them.
                        if (isEmailSchedulingAllowed2()) {
                            timeZoneList = AppPreferences.getInstance().getTimeZones();
                            if (timeZoneList != null) {
                                // The default zone is looked up only when none is set, so a zone
                                // chosen earlier or loaded from a rescheduled email is kept.
                                if (scheduleTimeZone == null) {
                                    String zoneId = AppPreferences.getInstance().getDateTimeSettings()
                                            .getTimezone();
                                    scheduleTimeZone = findTimeZoneById(zoneId);
                                }
                                showScheduleDialog(scheduleDateTime, scheduleTimeZone);
                            } else {
                                loadTimeZones();
                            }
                        } else {
                            showScheduleTokenMessage();
                        }
                        break;
                    case R.id.f_compose_email_menu_send:
                        sendEmail();
                        break;
                    case R.id.f_compose_email_menu_tracking:
                        // Flipping the flag and invalidating the menu swaps the tracking icon
                        // through onPrepareOptionsMenu; the toast confirms the new state.
                        trackingEnabled = !trackingEnabled;
                        getMainActivity().invalidateOptionsMenu();
                        if (trackingEnabled) {
                            showToast("Email tracking is On");
                        } else {
                            showToast("Email tracking is Off");
                        }
                        break;
                }
            }
        });

        // One tap reveals both the CC and BCC rows with their dividers and hides the toggle
        // itself.
        tvCcBcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlCC.setVisibility(View.VISIBLE);
                dividerCc.setVisibility(View.VISIBLE);
                rlBCC.setVisibility(View.VISIBLE);
                dividerBcc.setVisibility(View.VISIBLE);
                v.setVisibility(View.GONE);
            }
        });


        ivTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plan check first; without template rights a blocking dialog explains why instead
                // of opening the picker.
                if (isEmailTemplateAllowed2()) {
                    openTemplatePicker();
                } else {
                    showTemplateTokenMessage();
                }

            }
        });

        // Only onTokenIgnored does work; adding or removing a token calls empty handlers.
        autoCompleteTo.setTokenListener(new TokenCompleteTextView.TokenListener() {
            @Override
            public void onTokenAdded(Object newObject) {
                onContactAdded((EmailAddressContact) newObject);
            }

            @Override
            public void onTokenRemoved(Object removedObject) {
                onContactRemoved((EmailAddressContact) removedObject);
            }

            @Override
            public void onTokenIgnored(Object objectSelected) {
                onContactSelected((EmailAddressContact) objectSelected);
            }

            // Reloads the template preview for the first recipient when a template was picked but not inserted yet
            public void onContactSelected(EmailAddressContact objectSelected) {
                // Uses the first To token, not the object passed in, so the preview is always
                // generated for the leading recipient.
                List<EmailAddressContact> toAddressList = autoCompleteTo.getObjects();
                if (toAddressList != null && toAddressList.size() > 0
                        && selectedTemplate != null
                        && templateInserted != null
                        && templateInserted == false) {
                    EmailAddressContact newAddressContact = toAddressList.get(0);
                    requestTemplatePreview(selectedTemplate.getId(),
                            newAddressContact.getId());
                }
            }

            public void onContactAdded(EmailAddressContact objectAdded) {
            }

            public void onContactRemoved(EmailAddressContact objectRemoved) {
            }
        });

        // Called as the cursor moves through formatted text; all five buttons are cleared and then
        // each style reported in types is marked, keeping the bar in step with the text at the
        // cursor.
        rtEditor.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {
            @Override
            public void onStateChangeListener(String text, List<RichEditor.Type> types) {
                Timber.d("Changed Text :" + text);
                btnBold.setSelected(false);
                btnItalic.setSelected(false);
                btnUnderline.setSelected(false);
                btnBullet.setSelected(false);
                btnNumberedBullet.setSelected(false);
                for (int i = 0; i < types.size(); i++) {
                    Timber.d("Type : " + types.get(i).name());
                    RichEditor.Type richEditorType = types.get(i);
                    switch (richEditorType) {
                        case BOLD:
                            btnBold.setSelected(true);
                            break;
                        case ITALIC:
                            btnItalic.setSelected(true);
                            break;
                        case UNDERLINE:
                            btnUnderline.setSelected(true);
                            break;
                        case UNORDEREDLIST:
                            btnBullet.setSelected(true);
                            break;
                        case ORDEREDLIST:
                            btnNumberedBullet.setSelected(true);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Blocking dialog shown when the plan forbids templates.
     */
    private void showTemplateTokenMessage() {
        String message = getString(R.string.email_template_token_message);
        DialogHelper.getInstance().showBlockingDialog(getContext(), message, null);
    }

    /**
     * Blocking dialog shown when the plan forbids scheduling.
     */
    private void showScheduleTokenMessage() {
        String message = getString(R.string.email_schedule_token_message);
        DialogHelper.getInstance().showBlockingDialog(getContext(), message, null);
    }

    /**
     * Returns the plan's scheduling flag; with no subscription data it returns true.
     */
    private boolean isEmailSchedulingAllowed2() {
        if (subscriptionDetail != null && subscriptionDetail.getSubscription() != null) {
            return subscriptionDetail.getSubscription().isEmailSchedulingAllowed();
        }
        return true;
    }

    /**
     * Returns the plan's template flag; with no subscription data it returns true.
     */
    private boolean isEmailTemplateAllowed2() {
        if (subscriptionDetail != null && subscriptionDetail.getSubscription() != null) {
            return subscriptionDetail.getSubscription().isEmailTemplateAllowed();
        }
        return true;
    }

    /**
     * Bound to the editor and all three recipient fields so focus moving between them re-evaluates
     * the format bar each time.
     */
    @OnFocusChange({R.id.f_compose_email_rte_editor, R.id.f_compose_email_v_auto_complete_to, R.id.f_compose_email_v_auto_complete_cc, R.id.f_compose_email_v_auto_complete_bcc})
    public void onFocusChange(View focusedView, boolean focused) {
        updateFormatBarVisibility();
    }

    private void updateFormatBarVisibility() {
        if (rtEditor.hasFocus()) {
            llFormatBar.setVisibility(View.VISIBLE);
        } else {
            llFormatBar.setVisibility(View.GONE);
        }
    }


    /**
     * Style buttons flip their selected state at once for feedback and apply the style in the
     * editor; the decoration listener later resets them to the editor's real state.
     */
    @OnClick({R.id.f_compose_email_btn_bold, R.id.f_compose_email_btn_italic, R.id.f_compose_email_btn_underline
            , R.id.f_compose_email_btn_bullet, R.id.f_compose_email_btn_numbered_bullet, R.id.f_compose_email_btn_insert_links
            , R.id.f_compose_email_btn_attachment, R.id.f_compose_email_btn_media_manager})
    public void onStyleTagClick(View viewClicked) {
        switch (viewClicked.getId()) {
            case R.id.f_compose_email_btn_bold:
                btnBold.setSelected(!btnBold.isSelected());
                rtEditor.setBold();
                break;
            case R.id.f_compose_email_btn_italic:
                btnItalic.setSelected(!btnItalic.isSelected());
                rtEditor.setItalic();
                break;
            case R.id.f_compose_email_btn_underline:
                btnUnderline.setSelected(!btnUnderline.isSelected());
                rtEditor.setUnderline();
                break;
            case R.id.f_compose_email_btn_bullet:
                btnBullet.setSelected(!btnBullet.isSelected());
                rtEditor.setBullets();
                break;
            case R.id.f_compose_email_btn_numbered_bullet:
                btnNumberedBullet.setSelected(!btnNumberedBullet.isSelected());
                rtEditor.setNumbers();
                break;
            case R.id.f_compose_email_btn_attachment:
                // Clearing editor focus and hiding the keyboard before the picker keeps the format
                // bar and keyboard from covering it.
                rtEditor.clearFocusEditor();
                hideKeyboard();
                checkUploadPermissionAndPick();
                break;
            case R.id.f_compose_email_btn_insert_links:
                // Result comes back under 10002, where onActivityResult inserts the link with the
                // entered title.
                LinkInsertDialogFragment linkInsertDialogFragment =
                        LinkInsertDialogFragment.notifyWhenLaidOut();
                linkInsertDialogFragment.setTargetFragment(this, 10002);
                linkInsertDialogFragment.showDialog(getFragmentManager());
                break;
            case R.id.f_compose_email_btn_media_manager:
                hideKeyboard();
                showInsertMediaDialog();
                break;
        }
    }

    /**
     * Uses local copies so the fields stay unchanged; when no module was given, the Contact module
     * and the recipient's contact id are used, e.g. a reply with no module previews against that
     * contact's record.
     */
    private void requestTemplatePreview(String templateId, String contactId) {
        showProgress();
        String moduleId = this.moduleId;
        String objectId = this.objectId;
        if (moduleId.equals("")) {
            moduleId = AppPreferences.getInstance().getModuleByName("Contact").getId();
            objectId = contactId;
        }
        addSubscription
                (EmailService.getInstance().getEmailTemplatePreview(templateRequestId, templateId, contactId, moduleId, objectId));
    }

    /**
     * Only the preview requested with templateRequestId is used; on success the subject is
     * replaced and the body becomes template body, a blank paragraph, then originalBody; on error
     * only the progress is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmailTemplatePreviewResEvent event) {
        String uuid = event.getUuid();
        if (!uuid.equals(templateRequestId)) {
            return;
        }
        hideProgress();
        if (!event.isError()) {
            templateInserted = true;
            EmailTemplate template = event.getRes().getEmailTemplate();
            etSubject.setText(template.getSubject());
            rtEditor.setHtml(template.getBody() + "<p><br><br></p>" + originalBody);
        }

    }

    /**
     * Picks the first To token that is not a USER contact and has a non-empty id, or null if none,
     * so the picker can fill placeholders for a real contact; the result returns under 6001.
     */
    private void openTemplatePicker() {
        List<EmailAddressContact> selectedToContacts = autoCompleteTo.getObjects();
        List<EmailAddressContact> filteredContacts = rx.Observable
                .from(selectedToContacts)
                .filter(new rx.functions.Func1<EmailAddressContact, Boolean>() {
                    @Override
                    public Boolean call(EmailAddressContact contact) {
                        if (contact == null
                                || contact.getContactType() == EmailAddressContact.ContactType.USER
                                || contact.getId() == null
                                || contact.getId().equals("")) {
                            return false;
                        }
                        return true;
                    }
                })
                .toList()
                .toBlocking()
                .single();
        EmailAddressContact mContact = filteredContacts.size() > 0 ? filteredContacts.get(0) : null;
        EmailTemplatesDialogFragment emailTemplatesDialogFragment = EmailTemplatesDialogFragment
                .newInstance(this.moduleId, objectId, mContact);
        emailTemplatesDialogFragment.setTitle2(getString(R.string.df_email_templates_title));
        emailTemplatesDialogFragment.setTargetFragment(this, 6001);
        emailTemplatesDialogFragment.showDialog(getFragmentManager());
    }


    /**
     * Passes the current date and zone (either may be null) to the schedule dialog; its result
     * comes back under 6002.
     */
    public void showScheduleDialog(DateTime dateTime, TimeZone timeZone) {
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_OPEN_FROM", ScheduleDialogFragment.OpenFrom.COMPOSE_EMAIL);
        args.putSerializable("EXTRA_SCHEDULE_DATE_TIME", dateTime);
        args.putSerializable("EXTRA_SCHEDULE_TIME_ZONE", timeZone);
        ScheduleDialogFragment scheduleDialogFragment = ScheduleDialogFragment.newInstance(args);
        scheduleDialogFragment.setTargetFragment(this, 6002);
        scheduleDialogFragment.showDialog(getFragmentManager());
    }

    /**
     * The close icon is tinted and behaves like back, leaving the composer.
     */
    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        setTitle("Compose");
        ToolbarUtils.tintCloseIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().onBackPressed();
            }
        });
    }

    //--------------------------------------------------
    // region Media Attachment
    //--------------------------------------------------

    private void checkUploadPermissionAndPick() {
        // The app-level upload permission is checked first; only then is runtime storage access
        // requested.
        if (AppPreferences.getInstance().hasPermission(PermissionType.UPLOAD_FILE)) {
            requestStoragePermission(getContext());
        } else {
            showPermissionDeniedError();
        }
    }

    /**
     * Asks for storage permission on Android M and above before showing the file picker.
     */
    private void requestStoragePermission(Context context) {
        // On Android M and above Dexter requests storage access and the dialog's listener opens
        // the picker from its result callback; while another Dexter request is running the tap
        // does nothing. Older versions grant these at install, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionDeniedDialog permissionDialog = PermissionDeniedDialog.Builder
                    .create(context).setTitleRes(R.string.permission_denied).setMessageRes(R.string
                    .storage_permission).setPositiveTextRes(android.R.string.ok).setIconRes(R.mipmap
                    .ic_launcher)
                    .setPermissionListener(new PermissionDeniedDialog
                            .OnPermissionResultListener() {
                        @Override
                        public void onPermissionResult(PermissionGrantedResponse response) {
                            showUploadPictureDialog();
                        }
                    }).build();
            if (!com.karumi.dexter.Dexter.isRequestOngoing()) {
                com.karumi.dexter.Dexter.checkPermissions(permissionDialog, "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE");
            }
        } else {
            showUploadPictureDialog();
        }
    }

    /**
     * Offers camera, gallery and file explorer with multiple selection; the choice comes back
     * under uploadRequestCode with the picked action in EXTRA_ACTION.
     */
    private void showUploadPictureDialog() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_ACTION_TO_SHOW", (Serializable) Arrays.asList
                (UploadPictureDialogFragment.PickerAction.CAMERA,
                        UploadPictureDialogFragment.PickerAction.GALLERY,
                        UploadPictureDialogFragment.PickerAction.FILE_EXPLORER));
        bundle.putBoolean("EXTRA_ALLOW_MULTIPLE", true);
        UploadPictureDialogFragment uploadPictureDialog = UploadPictureDialogFragment
                .newInstance(bundle);
        uploadPictureDialog.setTargetFragment(this, uploadRequestCode);
        uploadPictureDialog.show(getFragmentManager(), "");
    }

    /**
     * Reuses the same picker dialog and request code with link and media-manager actions, so
     * onActivityResult tells the two apart by the returned action.
     */
    private void showInsertMediaDialog() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_ACTION_TO_SHOW", (Serializable) Arrays.asList
                (UploadPictureDialogFragment.PickerAction.INSERT_LINK,
                        UploadPictureDialogFragment.PickerAction.MEDIA_MANAGER));
        bundle.putBoolean("EXTRA_ALLOW_MULTIPLE", true);
        UploadPictureDialogFragment uploadPictureDialog = UploadPictureDialogFragment
                .newInstance(bundle);
        uploadPictureDialog.setTargetFragment(this, uploadRequestCode);
        uploadPictureDialog.show(getFragmentManager(), "");
    }
    // endregion


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, so a cancelled dialog leaves compose state
        // untouched.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // region Upload media file to server
            case uploadRequestCode: {
                // The returned action decides the branch: picked files become attachments, while
                // link and media-manager actions open a second dialog.
                UploadPictureDialogFragment.PickerAction pickerAction =
                        (UploadPictureDialogFragment.PickerAction) data.
                                getSerializableExtra("EXTRA_ACTION");
                switch (pickerAction) {
                    case CAMERA:
                    case GALLERY:
                    case FILE_EXPLORER:
                        List<FileInfo> fileInfoList = (List<FileInfo>) data.
                                getSerializableExtra("EXTRA_FILES");
                        // Files over 10,000,000 bytes are dropped silently, e.g. a 12 MB photo is
                        // left out while a 4 MB one is kept; each kept file gets file id "local",
                        // which marks it for upload in doSendEmail.
                        List<FileAttachment> attachments = rx.Observable.from(fileInfoList)
                                .filter(new rx.functions.Func1<FileInfo, Boolean>() {
                                    @Override
                                    public Boolean call(FileInfo fileInfo) {
                                        if (fileInfo.getFileSize() > 10 * 1000 * 1000) {
                                            return false;
                                        } else {
                                            return true;
                                        }
                                    }
                                })
                                .map(new rx.functions.Func1<FileInfo, FileAttachment>() {
                                    @Override
                                    public FileAttachment call(FileInfo fileInfo) {
                                        FileAttachment fileAttachment = new FileAttachment();
                                        fileAttachment.setFileId("local");
                                        fileAttachment.setFileName(fileInfo
                                                .getFileName().trim());
                                        fileAttachment.setPath(fileInfo
                                                .getPath().trim());
                                        fileAttachment.setFileInfo(fileInfo);
                                        return fileAttachment;
                                    }
                                })
                                .toList()
                                .toBlocking()
                                .first();
                        if (attachments.size() > 0) {
                            attachmentAdapter.addItems(attachments, true);
                        }
                        break;
                    // Opens the image-link dialog; its URL comes back under imageLinkRequestCode.
                    case INSERT_LINK: {
                        ImageLinkInsertDialogFragment inlineDialogFragment =
                                ImageLinkInsertDialogFragment.notifyWhenLaidOut();
                        inlineDialogFragment.setTargetFragment(this, imageLinkRequestCode);
                        inlineDialogFragment.showDialog(getFragmentManager());
                    }
                    break;
                    case MEDIA_MANAGER:
                        // The media manager needs the network, so offline it shows the no-internet
                        // error instead of opening.
                        if (isNetworkConnected()) {
                            MediaManagerDialogFragment mediaManagerDialogFragment =
                                    MediaManagerDialogFragment.newInstance((Bundle) null);
                            mediaManagerDialogFragment.setTargetFragment(this, mediaManagerRequestCode);
                            mediaManagerDialogFragment.showDialog(getFragmentManager());
                        } else {
                            showInternetNotAvailableError();
                        }
                        break;
                }
            }
            break;
            // endregion

            // region Incoming request from confirm dialog for email sending
            case confirmDialogRequestCode:
                // Reached only when the no-subject confirm returns RESULT_OK, so sending goes
                // ahead with an empty subject.
                doSendEmail();
                break;
            // endregion
            case 1002:
                // Takes tracking, scheduling flag, date, preset position and both zone forms from
                // the extras and refreshes the menu; a missing preset position reads as 0.
                boolean isActivated = data.getExtras().getBoolean("EXTRA_EMAIL_TRACKING", false);
                trackingEnabled = isActivated;
                scheduled = data.getExtras().getBoolean("EXTRA_EMAIL_SCHEDULING_ENABLED", false);
                scheduleDateTime = (DateTime) data.getExtras().getSerializable("EXTRA_EMAIL_SCHEDULE_DATE_TIME");
                schedulePresetPosition = data.getExtras().getInt("EXTRA_EMAIL_SCHEDULE_PRESET_POSITION");
                scheduleZone = (DateTimeZone) data.getExtras().getSerializable("EXTRA_EMAIL_SCHEDULE_SELECTED_DATE_TIME_ZONE");
                scheduleTimeZone = (TimeZone) data.getExtras().getSerializable("EXTRA_EMAIL_SCHEDULE_SELECTED_TIME_ZONE");
                getMainActivity().invalidateOptionsMenu();
                break;
            case imageLinkRequestCode:
                // Inserted as an image with an empty alt text at the cursor.
                String imageLink = data.getStringExtra("EXTRA_IMAGE_LINK");
                rtEditor.insertImage(imageLink, "");
                break;
            case mediaManagerRequestCode: {
                // Each selected item is inserted as an image in list order using its public path.
                List<MediaManager> mediaManagerList =
                        (List<MediaManager>) data.getSerializableExtra("EXTRA_SELECTED_ITEMS");
                for (int i = 0; i < mediaManagerList.size(); i++) {
                    String url = mediaManagerList.get(i).getPublicPath();
                    rtEditor.insertImage(url, "");
                }
            }
            break;
            case 6001:
                // A returned contact replaces all To tokens; templateInserted defaults to true
                // when the extra is absent.
                EmailAddressContact mContact = (EmailAddressContact) data.getSerializableExtra
                        ("EXTRA_EMAIL_ADDRESS_CONTACT");
                String emailContent = data.getStringExtra("EXTRA_EMAIL_CONTENT");
                EmailTemplate emailTemplate = (EmailTemplate) data.getSerializableExtra
                        ("EXTRA_EMAIL_TEMPLATE");
                selectedTemplate = emailTemplate;
                templateInserted = data.getBooleanExtra("EXTRA_EMAIL_TEMPLATE_INSERTED", true);

                if (mContact != null) {
                    autoCompleteTo.clearAsync();
                    autoCompleteTo.addObjectAsync(mContact);
                }

                // Show template subject only when not in reply or forward mode
                switch (openMode) {
                    case REPLY:
                    case FORWARD:
                    case REPLAY_ALL:
                        break;
                    default:
                        etSubject.setText(selectedTemplate.getSubject());
                        break;
                }

                // Body is rebuilt from originalBody, so a previously inserted template is replaced
                // rather than kept.
                rtEditor.setHtml(emailContent + "<p><br><br></p>" + originalBody);

                break;
            case 10002:
                String textTitle = data
                        .getStringExtra("EXTRA_NOTE_TEXT_TITLE");
                String urlLink = data
                        .getStringExtra("EXTRA_NOTE_TEXT_LINK");
                if (urlLink != null && urlLink.trim().length() > 0 &&
                        (!urlLink.trim().startsWith("http://") && !urlLink.trim().startsWith("https://"))) {
                    urlLink = "http://" + urlLink;
                }
                rtEditor.insertLink(urlLink, textTitle);
                break;
            case 6002:
                // Both values null means the user cleared the schedule; any value marks it
                // scheduled. A null zone is then replaced by the settings zone, so the next dialog
                // opens with a zone.
                DateTime dateTime = (DateTime) data.getSerializableExtra("EXTRA_SCHEDULE_DATE_TIME");
                TimeZone timeZone = (TimeZone) data.getSerializableExtra("EXTRA_SCHEDULE_TIME_ZONE");
                scheduleDateTime = dateTime;
                scheduleTimeZone = timeZone;
                if (dateTime == null && timeZone == null) {
                    scheduled = false;
                } else {
                    scheduled = true;
                }
                if (timeZone == null) {
                    String id = AppPreferences.getInstance().getDateTimeSettings().getTimezone();
                    scheduleTimeZone = findTimeZoneById(id);
                }
                getMainActivity().invalidateOptionsMenu();
                break;
        }
    }

    //--------------------------------------------------
    // region Load SmtpConfigs
    //--------------------------------------------------
    private void setSmtpConfigs(List<SMTPConfig> smtpConfigList) {
        // Appends to the spinner adapter; selection is set by the caller afterwards.
        fromAdapter.addAll(smtpConfigList);
    }

    private void loadSmtpConfigs() {
        // Offline, a retry view is shown and its retry calls this method again.
        if (isNetworkConnected()) {
            showLoading();
            addSubscription(EmailService.getInstance().getSmtpConfigsByUuid(smtpRequestId));
        } else {
            showErrorWithRetry(new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadSmtpConfigs();
                }
            }, ErrorType.INTERNET_NOT_AVAILABLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(List<FileAttachment> fileAttachmentList) {
        attachmentsLoaded = true;
        hideProgress();
        showContent();
        attachmentAdapter.addItems(fileAttachmentList, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SMTPConfigsResEvent event) {
        // Responses for other requests are ignored; progress is re-shown when an attachment upload
        // is still pending, so the user waits for it.
        if (!event.getUuid().equals(smtpRequestId)) {
            return;
        }
        hideProgress();
        showContent();
        if (!attachmentsLoaded && withAttachment) {
            showProgress();
        }
        if (!event.isError()) {
            List<SMTPConfig> smtpConfigList = event.getSmtpConfigRes().getSmtpConfigList();
            if (smtpConfigList != null) {
                setSmtpConfigs(smtpConfigList);
                // With a team inbox the config whose team inbox id equals the entry key is
                // selected; otherwise the first default config is. If nothing matches, the spinner
                // keeps its current selection.
                if (teamInboxEntry != null) {
                    String key = teamInboxEntry.getKey();
                    for (int i = 0; i < smtpConfigList.size(); i++) {
                        SMTPConfig smtpConfig = smtpConfigList.get(i);
                        if (smtpConfig.getTeamInboxId() != null &&
                                !smtpConfig.getTeamInboxId().equals("")
                                && smtpConfig.getTeamInboxId().equals(key)) {
                            spFrom.setSelection(i);
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < smtpConfigList.size(); i++) {
                        if (smtpConfigList.get(i).isDefault()) {
                            spFrom.setSelection(i);
                            break;
                        }
                    }
                }

                // In REPLAY_ALL each field is rebuilt without the user's own sender addresses,
                // e.g. the user's address in the original CC is dropped so they do not mail
                // themselves.
                switch (openMode) {
                    case REPLAY_ALL:
                        List<EmailAddressContact> toRecipients = removeSmtpRecipients
                                (autoCompleteTo, smtpConfigList);
                        autoCompleteTo.clearAsync();
                        for (int i = 0; i < toRecipients.size(); i++) {
                            autoCompleteTo.addObjectAsync(toRecipients.get(i));
                        }

                        List<EmailAddressContact> ccRecipients = removeSmtpRecipients
                                (autoCompleteCC, smtpConfigList);
                        autoCompleteCC.clearAsync();
                        for (int i = 0; i < ccRecipients.size(); i++) {
                            autoCompleteCC.addObjectAsync(ccRecipients.get(i));
                        }
                        List<EmailAddressContact> bccRecipients = removeSmtpRecipients
                                (autoCompleteBCC, smtpConfigList);
                        autoCompleteBCC.clearAsync();
                        for (int i = 0; i < bccRecipients.size(); i++) {
                            autoCompleteBCC.addObjectAsync(bccRecipients.get(i));
                        }
                        break;
                }
            }
        } else {
            showRestEventError(event, new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadSmtpConfigs();
                }
            });
        }
    }

    /**
     * Removes matching entries from the list returned by getObjects; decrementing i after a
     * removal keeps the next entry from being skipped, e.g. [a, own, c] removes own at i=1 and
     * then checks c.
     */
    private List<EmailAddressContact> removeSmtpRecipients(
            EmailAutoCompleteView autoCompleteView,
            List<SMTPConfig> smtpConfigList) {
        List<EmailAddressContact> contactList = autoCompleteView.getObjects();
        for (int i = 0; i < contactList.size(); i++) {
            if (containsSmtpAddress(smtpConfigList, contactList.get(i).getAddress())) {
                contactList.remove(i);
                i--;
            }
        }

        return contactList;
    }

    /**
     * Compares addresses case-insensitively, so differently capitalised forms of the user's own
     * address count as the same.
     */
    private boolean containsSmtpAddress(List<SMTPConfig> smtpConfigList, String fromEmail) {
        for (int i = 0; i < smtpConfigList.size(); i++) {
            if (smtpConfigList.get(i).getFromEmail().equalsIgnoreCase(fromEmail)) {
                return true;
            }
        }
        return false;
    }
    // endregion

    // region  :Send Email To Server
    private void sendEmail() {
        // Checks in order: recipients, total attachment size up to 25,000,000 bytes, then subject;
        // an empty subject asks for confirmation and the positive answer calls doSendEmail.
        if (!hasRecipients()) {
            return;
        }
        if (getAttachmentsTotalSize() > 25 * 1000 * 1000) {
            String message = getResources().getString(R.string.file_size_25_mb_msg);
            showErrorMessage(message, (ContentLoadErrorView.ActionCallback) null);
            return;
        }
        if (etSubject.getText().toString().trim().equals("")) {
            showNoSubjectConfirm();
        } else {
            registerFragment(this, AnalyticsEvent.SEND_EMAIL);
            doSendEmail();
        }
    }

    private boolean hasRecipients() {
        // Bulk mode passes through its object ids; otherwise at least one To token is needed or
        // the field shows an error and takes focus.
        if ((objectIds == null || objectIds.size() == 0) && autoCompleteTo.getObjects().size() == 0) {
            autoCompleteTo.setError(getString(R.string.f_compose_email_enter_recipient));
            autoCompleteTo.requestFocus();
            return false;
        }
        return true;
    }

    private long getAttachmentsTotalSize() {
        // Sums on-disk sizes of every attachment's FileInfo path; File.length gives 0 for a path
        // that does not exist, so such files add nothing.
        List<FileAttachment> attachments = attachmentAdapter.getItems();
        long totalSizeInByte = 0;
        for (int i = 0; i < attachments.size(); i++) {
            String path = attachments.get(i).getFileInfo().getPath();
            totalSizeInByte = totalSizeInByte + new File(path).length();
        }
        return totalSizeInByte;
    }

    private void showNoSubjectConfirm() {
        // Yes returns RESULT_OK under confirmDialogRequestCode; No does not trigger sending.
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(
                new AlertDialogFragment.Builder()
                        .setTitleRes(R.string.alert)
                        .setMessageRes(R.string.f_compose_email_without_subject_confirm_message)
                        .setNegativeRes(R.string.no)
                        .setPositiveRes(R.string.yes));
        alertDialogFragment.setTargetFragment(this, confirmDialogRequestCode);
        alertDialogFragment.show(getFragmentManager(), "");
    }

    private void doSendEmail() {
        // Builds the request from the current fields, then picks the send route; offline it only
        // shows the no-internet error.
        if (isNetworkConnected()) {
            final SendEmailReq sendEmailReq = new SendEmailReq();
            final List<EmailAddressContact> toList = autoCompleteTo.getObjects();
            final List<EmailAddressContact> ccList = autoCompleteCC.getObjects();
            final List<EmailAddressContact> bccList = autoCompleteBCC.getObjects();
            sendEmailReq.setToList(toList);
            sendEmailReq.setCcList(ccList);
            sendEmailReq.setBccList(bccList);
            sendEmailReq.setSubject(etSubject.getText().toString());
            if (scheduled) {
                // Joda's DateTime.toString gives an ISO-8601 string with the zone offset.
                sendEmailReq.setScheduledDate(scheduleDateTime.toString());
            }
            if (selectedTemplate != null) {
                sendEmailReq.setTemplateId(selectedTemplate.getId());
            }
            // Automation ids are copied from the source email in reply, forward, reschedule and
            // resend modes.
            if (email != null) {
                String automationId = email.getAutomationId();
                String automationEmailId = email.getAutomationEmailId();
                sendEmailReq.setAutomationId(automationId);
                sendEmailReq.setAutomationEmailId(automationEmailId);
            }

            // With no sender configured the user is told to add one and nothing is sent; the
            // spinner's selected config supplies the numeric smtp id.
            if (spFrom.getCount() <= 0) {
                showSnackbarRes(R.string.configure_smtp_account);
                return;
            }
            final SMTPConfig selectedSmtp = (SMTPConfig) spFrom.getSelectedItem();
            if (selectedSmtp != null) {
                sendEmailReq.setSmtpId(Integer.parseInt(selectedSmtp.getId()));
            }

            final String body;
            StringBuilder builder = new StringBuilder();
            String bodyHtm = rtEditor.getHtml();

            // Every mode wraps the editor HTML in a paragraph and adds the disclaimer, except
            // RESCHEDULE, which adds a break, no disclaimer, and the id of the email being
            // rescheduled; reply, reply-all and forward also set inReplyTo to the original message
            // id.
            switch (openMode) {
                case REPLY:
                case REPLAY_ALL:
                    sendEmailReq.setInReplyTo(email.getMessageId());
                    builder.append("<p>").append(bodyHtm).append("</p>");
                    body = builder.append(getDisclaimerHtml()).toString();
                    break;
                case SEND_NEW_EMAIL_FROM_TASK_OR_DEAL:
                case SEND_NEW_EMAIL:
                case CREATE_NEW:
                    builder.append("<p>").append(bodyHtm).append("</p>");
                    body = builder.append(getDisclaimerHtml()).toString();
                    break;
                case FORWARD:
                    sendEmailReq.setInReplyTo(email.getMessageId());
                    builder.append("<p>").append(bodyHtm).append("</p>");
                    body = builder.append(getDisclaimerHtml()).toString();
                    break;
                case RESCHEDULE:
                    String emailId = email.getId();
                    builder.append("<p>").append(bodyHtm).append("</p></br>");
                    body = "" + builder.toString();
                    sendEmailReq.setEmailId(emailId);
                    break;
                default:
                    builder.append("<p>").append(bodyHtm).append("</p>");
                    body = builder.append(getDisclaimerHtml()).toString();
            }

            sendEmailReq.setBody(body);
            sendEmailReq.setModuleId(moduleId);
            sendEmailReq.setAssociatedObjectId(objectId);

            List<FileAttachment> attachmentList = attachmentAdapter.getItems();
            // Only attachments marked "local" are uploaded with the send; uploaded ones already
            // carry a server file id.
            List<FileInfo> localAttachments = rx.Observable
                    .from(attachmentList)
                    .filter
                            (new rx.functions.Func1<FileAttachment, Boolean>() {
                                @Override
                                public Boolean call(FileAttachment fileAttachment) {
                                    if (!fileAttachment.getFileId().equals("local")) {
                                        return false;
                                    } else {
                                        return true;
                                    }
                                }
                            })
                    .map
                            (new rx.functions.Func1<FileAttachment, FileInfo>() {
                                @Override
                                public FileInfo call(FileAttachment fileAttachment) {
                                    return fileAttachment.getFileInfo();
                                }
                            })
                    .toList()
                    .toBlocking()
                    .first();
            // onEvent(SendEmailResEvent) hides this progress when the send result arrives.
            showProgress();
            // Bulk sends go through sendEmailFromDefault with recipient options shaped as
            // {"moduleId": ..., "ids": [...]} plus the To summary text.
            if (objectIds != null && objectIds.size() > 0) {
                sendEmailReq.setObjectIds(objectIds);
                JsonObject recipientOptions = new JsonObject();
                recipientOptions.addProperty("moduleId", moduleId);
                JsonArray objectIdList = new JsonArray();
                for (int i = 0; i < objectIds.size(); i++) {
                    objectIdList.add(objectIds.get(i));
                }
                recipientOptions.add("ids", objectIdList);
                sendEmailReq.setRecipientOptions(recipientOptions);
                sendEmailReq.setSelectedRecipients(autoCompleteTo.getText().toString());
                EmailService.getInstance().sendEmailFromDefault(localAttachments, sendEmailReq, trackingEnabled);
            } else if (teamInboxEntry != null) {
                String key = teamInboxEntry.getKey();
                String value = teamInboxEntry.getValue();
                EmailService.getInstance().sendEmail(key, value, localAttachments, sendEmailReq, trackingEnabled);
            } else {
                // A selected sender tied to a team inbox sends from that inbox with "0" as the
                // second id; any other sender uses sendEmailWithoutAccount.
                if (selectedSmtp.getTeamInboxId() != null &&
                        !selectedSmtp.getTeamInboxId().equals("")) {
                    String fromTeamInboxId = selectedSmtp.getTeamInboxId();
                    String toTeamInboxId = "0";
                    EmailService.getInstance().sendEmail(fromTeamInboxId, toTeamInboxId, localAttachments,
                            sendEmailReq, trackingEnabled);
                } else {
                    EmailService.getInstance().sendEmailWithoutAccount(localAttachments, sendEmailReq, trackingEnabled);
                }
            }
        } else {
            showInternetNotAvailableError();
        }
    }

    private String buildReplyBody(Email email) {
        // Placement "top" (any case) puts the signature above the quote; otherwise the quote comes
        // first, then a blank paragraph and the signature.
        boolean isTopPosition = (AppPreferences.getInstance().getLoginRes()
                .getEmailSignaturePlacement().equalsIgnoreCase("top"));
        StringBuilder builder = new StringBuilder();
        String signatureParagraph = getSignatureHtml();
        String quotedBody = buildQuotedBody(email);
        if (isTopPosition) {
            builder.append(signatureParagraph);
            builder.append(quotedBody);
        } else {
            builder.append(quotedBody);
            builder.append("<p><br></p>");
            builder.append(signatureParagraph);
        }
        return builder.toString();
    }
    // endregion

    // region  :Response to email send
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SendEmailResEvent event) {
        // Ignored when the screen is not visible.
        if (!isVisible()) {
            return;
        }
        hideProgress();
        if (!event.isError()) {
            getMainActivity().checkRatingPrompt();
            RingtonePlayer.getInstance().playEmailTone();

            // Relay create email object from here, so object may be updated in calling fragment
            if (getTargetFragment() != null) {
                Intent intent = new Intent();
                intent.putExtra("EXTRA_EMAIL", event.getSendEmailRes().getEmail());
                intent.putExtra("EXTRA_EMAIL_THREAD", event.getSendEmailRes().getEmailThread());
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            }

            if (objectIds != null && objectIds.size() > 0) {
                AppPreferences.getInstance().getModuleById(moduleId).getSingularName();
                showSnackbar("Email queued for delivery");
            }

            // Leaves the composer after every successful send.
            getMainActivity().onBackPressed();
        } else {
            com.zalbezo.salesmate.webservices.models.Error error = event.getRestError().getError();


            // Show the server message for these error codes
            switch (error != null ? error.getCode() : 0) {
                case errorCodeSmtpAuth:
                case errorCodeSmtpHost:
                case errorCodeSmtpPort:
                case errorCodeSendLimit:
                case errorCodeSendQuota:
                case errorCodeSendBlocked:
                case errorCodeSendRejected:
                case errorCodeSendTimeout:
                case errorCodeSendDenied:
                    String message = error.getMessage();
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    showRestEvent(event);
                    break;
            }
        }
    }
    // endregion

    private void loadTimeZones() {
        // Offline shows the no-internet error and the schedule dialog does not open.
        if (isNetworkConnected()) {
            showProgress();
            addSubscription(EmailService.getInstance().getTimeZones());
        } else {
            showInternetNotAvailableError();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TimeZoneListResEvent event) {
        hideProgress();
        if (!event.isError()) {
            TimeZoneListRes timeZoneListRes = event.getRes();
            timeZoneList = timeZoneListRes.getTimeZoneList();
            AppPreferences.getInstance().setTimeZones(timeZoneList);
            String zoneId = AppPreferences.getInstance().getDateTimeSettings().getTimezone();
            scheduleTimeZone = findTimeZoneById(zoneId);
            showScheduleDialog(scheduleDateTime, scheduleTimeZone);
        } else {
            showRestEvent(event);
        }
    }

    /**
     * Find time zone by id.
     *
     * @param id the id
     * @return the time zone
     */
    private TimeZone findTimeZoneById(String id) {
        // Linear search by exact id; returns null when the id is absent.
        for (int i = 0; i < timeZoneList.size(); i++) {
            TimeZone timeZone = timeZoneList.get(i);
            if (timeZone.getId().equals(id)) {
                return timeZone;
            }
        }
        return null;
    }

    /**
     * Checks whether email contains sent folder.
     *
     * @return true, if it has sent folder
     */
    public boolean hasSentFolder() {
        // exists emits true when any folder has type SENT and false otherwise, including for an
        // empty folder list.
        return rx.Observable.from(email.getEmailFolderList())
                .exists(new rx.functions.Func1<EmailFolder, Boolean>() {
                    @Override
                    public Boolean call(EmailFolder emailFolder) {
                        if (emailFolder.getType() == EmailFolderType.SENT) {
                            return true;
                        }
                        return false;
                    }
                })
                .toBlocking()
                .first();
    }

    /**
     * With a font and non-zero size this yields a paragraph styled like
     * font-family:serif;font-size:14px; holding two breaks; otherwise a plain paragraph with two
     * breaks.
     */
    private String buildEditorStyleParagraph() {
        StringBuilder paragraphBuilder = new StringBuilder();
        String emailTextFont = AppPreferences.getInstance().getEmailTextFont();
        int emailTextSize = AppPreferences.getInstance().getEmailTextSize();
        if (emailTextFont != null && (!emailTextFont.equals("") && emailTextSize != 0)) {
            String fontFamily = "style=" + "\"font-family:" + emailTextFont + ";font-size:"
                    + emailTextSize + "px;\"";
            paragraphBuilder.append("<p " + fontFamily + ">");
        } else {
            paragraphBuilder.append("<p>");
        }
        paragraphBuilder.append("<br/>")
                .append("<br/>")
                .append("</p>");
        return paragraphBuilder.toString();
    }

    private StringBuilder createBodyBuilder() {
        // Returned as a builder so callers can append the signature or quoted content after the
        // styled blank paragraph.
        return new StringBuilder()
                .append(buildEditorStyleParagraph())
                .append("<br>");
    }

    private String getSignatureHtml() {
        // Wraps the login signature HTML in a paragraph followed by a break.
        return "<p>" + AppPreferences.getInstance().getLoginRes().getEmailSignature() + "</p></br>";
    }

    private String getDisclaimerHtml() {
        // Appended after the body in doSendEmail for all modes except RESCHEDULE.
        return "<p>" + AppPreferences.getInstance().getLoginRes().getDisclaimer() + "</p>";
    }


    /**
     * Modes in which the composer can be opened.
     */
    public enum EmailOpenMode {
        /**
         * Set by newInstanceForContact, which fills one To token from the contact arguments.
         */
        SEND_NEW_EMAIL,

        /**
         * The mode representing the send new email from task or deal.
         */
        SEND_NEW_EMAIL_FROM_TASK_OR_DEAL,

        /**
         * The mode representing the create new email.
         */
        CREATE_NEW,

        /**
         * The mode representing the reschedule email.
         */
        RESCHEDULE,

        /**
         * The mode representing the resend.
         */
        RESEND,
        /**
         * The mode representing the forward email.
         */
        FORWARD,
        /**
         * The mode representing the reply.
         */
        REPLY,
        /**
         * The mode representing the reply all.
         */
        REPLAY_ALL,

        /**
         * The mode representing the send attachment.
         */
        EMAIL_FROM_FILE_MANAGER,

        /**
         * Set by newInstanceForBulkEmail; recipients come from objectIds rather than To tokens.
         */
        BULK_EMAIL_FROM_CONTACT
    }
}
