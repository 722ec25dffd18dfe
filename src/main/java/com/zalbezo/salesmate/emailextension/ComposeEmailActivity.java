/*
 * Runs the compose-email screen: it builds the sender list, recipient fields and attachment list,
 * and hands a finished message to EmailComposePresenter. Shared files arrive through the launching
 * intent and are turned into attachments in setupViews. The presenter calls back through the
 * contract methods to fill senders, open scheduling or report errors. The toolbar menu holds three
 * pieces of state: tracking, scheduling and the schedule time. Send runs the storage permission
 * check, then validateAndSend, then sendEmail. sendEmail passes that state to the presenter and
 * closes the screen without waiting for a result.
 */
package com.zalbezo.salesmate.emailextension;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.BindView;

import com.karumi.dexter.Dexter;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.EmailAddressAutoCompleteAdapter;
import com.zalbezo.salesmate.adapter.InlineEmailAttachmentAdapter;
import com.zalbezo.salesmate.adapter.SmtpConfigSpinnerAdapter2;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.analytics.AnalyticsTracker;
import com.zalbezo.salesmate.calls.RingtonePlayer;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.scheduleDialog.ScheduleDialogFragment;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.DialogHelper;
import com.zalbezo.salesmate.utils.PermissionDeniedDialog;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.EmailAutoCompleteView;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;
import com.zalbezo.salesmate.webservices.models.FileAttachment;
import com.zalbezo.salesmate.webservices.models.FileInfo;
import com.zalbezo.salesmate.webservices.models.SMTPConfig;
import com.zalbezo.salesmate.webservices.models.TimeZone;
import com.garlevia.uicomponents.annotations.LayoutScreen;
import com.garlevia.uicomponents.base.BaseActivity;
import com.garlevia.uicomponents.fragments.SnackbarFactory;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.utils.file.FilePathUtils;
import com.tokenautocomplete.TokenCompleteTextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

import org.joda.time.DateTime;

@LayoutScreen(layout = R.layout.f_compose_email)
public class ComposeEmailActivity extends BaseActivity implements
        ComposeEmailContract.ComposeEmailContractView {


    /**
     * Created in onCreate and registered before super.onCreate, and unregistered in onDestroy;
     * every server call and schedule result goes through it.
     */
    private EmailComposePresenter presenter;
    @BindView(R.id.f_compose_email_v_auto_complete_to)
    EmailAutoCompleteView autoCompleteTo;
    private EmailAddressAutoCompleteAdapter toAdapter;
    /**
     * Attachments built from the launching intent; they are copied into attachmentAdapter in
     * setupViews, and the adapter's items are what is later sized and sent.
     */
    private List<FileAttachment> attachments = new ArrayList<>();
    /**
     * Starts from the login configuration in setupViews, and the tracking menu item flips it;
     * onPrepareOptionsMenu picks the icon from it.
     */
    private boolean trackingEnabled = false;
    /**
     * True once the schedule dialog returns a date or a time zone, false when it returns neither.
     */
    private boolean scheduled = false;
    /**
     * May be null while scheduled is true (a time zone came back without a date), in which case no
     * schedule label is shown.
     */
    private DateTime scheduleDateTime;
    @BindView(R.id.f_compose_email_tv_cc_bcc)
    AppTextView tvCcBcc;
    @BindView(R.id.f_compose_email_v_auto_complete_cc)
    EmailAutoCompleteView autoCompleteCC;
    private EmailAddressAutoCompleteAdapter ccAdapter;
    @BindView(R.id.f_compose_email_v_auto_complete_bcc)
    EmailAutoCompleteView autoCompleteBCC;
    @BindView(R.id.f_compose_email_tv_scheduled_label)
    AppTextView tvScheduledLabel;
    private EmailAddressAutoCompleteAdapter bccAdapter;
    @BindView(R.id.f_compose_email_sp_from)
    AppCompatSpinner spFrom;
    private SmtpConfigSpinnerAdapter2 smtpAdapter;
    @BindView(R.id.f_compose_email_et_subject)
    AppEditText etSubject;
    @BindView(R.id.f_compose_email_iv_template)
    AppCompatImageView ivTemplate;
    @BindView(R.id.f_compose_email_rl_cc)
    RelativeLayout rlCC;
    @BindView(R.id.f_compose_email_rl_bcc)
    RelativeLayout rlBCC;
    @BindView(R.id.f_compose_email_rv_attachments)
    SmartRecyclerView rvAttachment;
    @BindView(R.id.f_compose_email_rte_editor)
    RichEditor rtEditor;
    private InlineEmailAttachmentAdapter attachmentAdapter;
    private SnackbarFactory alertHelper;
    @BindView(R.id.f_compose_email_v_divider_cc)
    View dividerCc;
    @BindView(R.id.f_compose_email_v_divider_bcc)
    View dividerBcc;
    @BindView(R.id.f_compose_email_hs_format_bar)
    HorizontalScrollView llFormatBar;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.a_compose_email, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter must exist before super.onCreate, because the view callbacks the base
        // class drives from there, such as setupViews and onViewsCreated, call into it.
        presenter = new EmailComposePresenter(this);
        presenter.register2();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        presenter.unregister2();
        super.onDestroy();
    }

    @Override
    public void onViewsCreated(Bundle savedInstanceState) {
        alertHelper = new SnackbarFactory(this);
        initViews();
        llFormatBar.setVisibility(View.GONE);
        ivTemplate.setVisibility(View.GONE);
        // Format bar and template button are always hidden on this screen; only the signature is
        // loaded here.
        presenter.updateSignatureView();
    }

    /**
     * On Android 6.0 and later, asks Dexter for read and write storage access and runs
     * validateAndSend from the result listener; on older versions validateAndSend runs at once.
     */
    private void checkStoragePermission(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionDeniedDialog deniedDialog =
                    PermissionDeniedDialog.Builder.create(context)
                            .setTitleRes(R.string.permission_denied)
                            .setMessageRes(R.string.file_upload_storage_permission)
                            .setPositiveTextRes(android.R.string.ok)
                            .setIconRes(R.mipmap.ic_launcher)
                            .setPermissionListener(new PermissionDeniedDialog.OnPermissionResultListener() {
                                @Override
                                public void onPermissionResult(com.karumi.dexter.listener.PermissionGrantedResponse response) {
                                    validateAndSend();
                                }
                            })
                            .build();
            // If Dexter already has a request in progress, this tap does nothing and the user has
            // to press send again.
            if (!Dexter.isRequestOngoing()) {
                String READ_EXTERNAL = Manifest.permission.READ_EXTERNAL_STORAGE;
                String WRITE_EXTERNAL = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                Dexter.checkPermissions(deniedDialog, READ_EXTERNAL, WRITE_EXTERNAL);
            }
        } else {
            validateAndSend();
        }
    }


    @Override
    public void setListeners() {
        // One-way reveal: the first tap shows both the CC and BCC rows with their dividers and
        // hides the label, so it can't be tapped again.
        tvCcBcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                rlCC.setVisibility(View.VISIBLE);
                dividerCc.setVisibility(View.VISIBLE);
                rlBCC.setVisibility(View.VISIBLE);
                dividerBcc.setVisibility(View.VISIBLE);
                v.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem itemTracking = menu.findItem(R.id.a_compose_email_menu_tracking);
        MenuItem itemSchedule = menu.findItem(R.id.a_compose_email_menu_schedule);
        // invalidateOptionsMenu triggers this after each toggle, after setupViews and after a
        // schedule result, so the icons and label always match the current fields.
        if (trackingEnabled)
            itemTracking.setIcon(R.drawable.ic_email_tracking);
        else
            itemTracking.setIcon(R.drawable.ic_email_tracking_disable);

        if (scheduled) {
            itemSchedule.setIcon(R.drawable.ic_email_schedule);
            if (scheduleDateTime != null) {
                // Builds a label such as "Scheduled at <formatted date> 3:05 PM": the date comes
                // from DateTimeHelper using the start of that day, and the time from the "h:mm a"
                // pattern.
                String date = DateTimeHelper.getInstance().formatDate(scheduleDateTime.toLocalDate().toDateTimeAtStartOfDay());
                String time = scheduleDateTime.toString("h:mm a");
                tvScheduledLabel.setText("Scheduled at " + date + " " + time);
                tvScheduledLabel.setVisibility(View.VISIBLE);
            } else {
                tvScheduledLabel.setVisibility(View.GONE);
            }
        } else {
            itemSchedule.setIcon(R.drawable.ic_email_schedule_disable);
            tvScheduledLabel.setVisibility(View.GONE);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.a_compose_email_menu_send:
                // Send goes through the permission check first, which then leads to
                // validateAndSend.
                checkStoragePermission(this);
                break;
            case R.id.a_compose_email_menu_tracking:
                // Only flips the local flag; the value is read when sendEmail passes it to the
                // presenter.
                trackingEnabled = !trackingEnabled;
                invalidateOptionsMenu();
                break;
            case R.id.a_compose_email_menu_schedule:
                if (isNetworkAvailable()) {
                    // The presenter decides the next step, for example openScheduleDialog or
                    // showScheduleTokenMessage.
                    presenter.initScheduling();
                } else {
                    showNoInternet();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showScheduleTokenMessage() {
        String message = getString(R.string.email_schedule_token_message);
        DialogHelper.getInstance().showBlockingDialog(this, message, null);
    }

    private void showNoInternet() {
        String message = getString(R.string.internet_not_available);
        alertHelper.createSnackbar(coordinatorLayout, message).show();
    }

    /**
     * Checks run in order: there must be at least one To recipient, total attachment size must be
     * within the limit, then an empty subject asks for confirmation. Only when all pass does
     * sendEmail run directly. Example: three 9,000,000-byte files make 27,000,000 bytes, which is
     * over 25,000,000, so a snackbar is shown and nothing is sent.
     */
    private void validateAndSend() {
        if (autoCompleteTo.getObjects().size() > 0) {
            long attachmentsSize = getAttachmentsSize();
            // total attachment size limit of 25 MB
            if (attachmentsSize <= 25000000L) {
                if (etSubject.getText().toString().trim().equals("")) {
                    showSendConfirmation(R.string.f_compose_email_without_subject_confirm_message);
                } else {
                    sendEmail();
                }
            } else {
                String message = getString(R.string.file_size_25_mb_msg);
                alertHelper.createSnackbar(coordinatorLayout, message).show();
            }
        } else {
            autoCompleteTo.setError(getString(R.string.f_compose_email_enter_recipient));
            autoCompleteTo.requestFocus();
        }
    }

    /**
     * Sums the current on-disk length of each adapter item's file path, not the size recorded when
     * it was attached; a file that no longer exists adds 0 through File.length.
     */
    private long getAttachmentsSize() {
        List<FileAttachment> items = attachmentAdapter.getItems();
        long size = 0;
        for (int i = 0; i < items.size(); i++) {
            FileAttachment item = items.get(i);
            String path = item.getFileInfo().getPath();
            size += new File(path).length();
        }
        return size;
    }

    private void sendEmail() {
        // The network is checked again here, because this can also be reached from the
        // confirmation dialog some time after the first check.
        if (isNetworkAvailable()) {
            List<EmailAddressContact> toList = autoCompleteTo.getObjects();
            List<EmailAddressContact> ccList = autoCompleteCC.getObjects();
            List<EmailAddressContact> bccList = autoCompleteBCC.getObjects();
            String subject = etSubject.getText().toString().trim();
            String body = rtEditor.getHtml();
            List<FileAttachment> attachments = attachmentAdapter.getItems();
            SMTPConfig smtpConfig = (SMTPConfig) spFrom.getSelectedItem();
            // Without a selected sender that has a from-address, for example when the SMTP list
            // has not loaded, nothing is sent and the screen stays open.
            if (smtpConfig == null || smtpConfig.getFromEmail().equals("")) {
                String message = getString(R.string.something_went_wrong);
                alertHelper.createSnackbar(coordinatorLayout, message).show();
            } else {
                AnalyticsTracker.getInstance().trackEvent(this, AnalyticsEvent.EXTENTION);
                RingtonePlayer.getInstance().playEmailTone();
                // Passes the tracking and schedule state as it stands at this moment;
                // scheduleDateTime may be null when not scheduled.
                presenter.sendEmail(toList, ccList, bccList, subject, body, attachments, smtpConfig, trackingEnabled, scheduled, scheduleDateTime);
                // Closes right after handing off, so any send failure has to be reported by the
                // presenter and not by this screen.
                finish();
            }
        } else {
            showNoInternet();
        }
    }

    /**
     * Non-cancelable alert whose only button closes both the dialog and the screen; used when the
     * screen cannot work (no network at setup, user not logged in).
     */
    private void showErrorAndFinish(int txt) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ComposeEmailActivity.this);
        builder.setMessage(txt);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                finish();
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * OK sends, and sendEmail finishes the screen only when the send goes ahead. Cancel only
     * closes the dialog and keeps the draft open.
     */
    private void showSendConfirmation(int txt) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ComposeEmailActivity.this);
        builder.setMessage(txt);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                sendEmail();
                dialog.cancel();
            }
        });
        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Turns shared URIs into attachments. A file URI gives its path directly, a content URI goes
     * through FilePathUtils with any exception giving an empty path, and any other scheme uses the
     * whole URI string. URIs that give no path, or that point inside this app's data directory,
     * are dropped.
     */
    private List<FileAttachment> buildAttachments(ArrayList<Uri> values) {
        List<FileAttachment> filesList = new ArrayList<>();
        List<FileInfo> items = new ArrayList<>();
        for (Uri uri : values) {
            timber.log.Timber.d("File Path :%s", uri);
            String path = "";
            if (uri.getScheme().equals("file")) {
                path = uri.getPath();
            } else if (uri.getScheme().equals("content")) {
                try {
                    path = FilePathUtils.getPath(this, uri);
                } catch (Exception e) {
                    path = "";
                }
            } else {
                path = uri.toString();
            }
            // Size and name are read from the file at this point; a path that does not exist gives
            // length 0 and is still kept.
            if (path != null && !path.equals("")) {
                File file = new File(path);
                if (isInAppDataDir(file)) {
                    continue;
                }
                FileInfo info = new FileInfo();
                info.setFileName(file.getName());
                info.setFileSize(file.length());
                info.setPath(file.getPath());
                info.setMimeType(getMimeType(file.getPath()));
                items.add(info);
            }
        }
        // Each file above 10,000,000 bytes is dropped on its own, and the toast appears at most
        // once per call however many are dropped. Example: sizes 4,000,000, 12,000,000 and
        // 15,000,000 keep only the first and show one toast.
        if (items.size() > 0) {
            boolean fileSizeToast = false;
            for (int i = 0; i < items.size(); i++) {
                FileInfo fileInfo = items.get(i);
                FileAttachment attachment = new FileAttachment();
                // The "local" id marks these as files on the device, not files already stored on
                // the server.
                attachment.setFileId("local");
                attachment.setFileName(fileInfo.getFileName().trim());
                attachment.setPath(fileInfo.getPath().trim());
                attachment.setFileInfo(fileInfo);
                // single attachment size limit of 10 MB; the warning is shown only once
                if (fileInfo.getFileSize() <= 10000000L)
                    filesList.add(attachment);
                else {
                    if (!fileSizeToast) {
                        Toast.makeText(this, R.string.attachment_size_limit_10mb_msg, Toast.LENGTH_LONG).show();
                        fileSizeToast = true;
                    }
                }
            }
        }
        return filesList;
    }

    /**
     * Compares canonical paths so that symlinks and ".." segments can't hide a path inside the
     * data directory. Appending the separator stops a sibling such as "<dataDir>other/x" from
     * matching. If either path can't be resolved, the file is treated as inside and skipped.
     */
    private boolean isInAppDataDir(File file) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.equals(dataDir) || filePath.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Works from the extension in the string alone; returns null when there is no extension or the
     * platform map doesn't know it.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }


    @Override
    public void setupViews() {
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setContentInsetStartWithNavigation(0);
        ToolbarUtils.tintCloseIcon(R.color.white, toolbar);
        smtpAdapter = new SmtpConfigSpinnerAdapter2(this);
        spFrom.setAdapter(smtpAdapter);
        setTitle("Compose");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only ACTION_SEND (one EXTRA_STREAM URI) and ACTION_SEND_MULTIPLE (a URI list) bring in
        // attachments; any other launch starts with none.
        String action = getIntent().getAction();
        Intent intent = getIntent();
        if (Intent.ACTION_SEND.equals(action)) {
            if (intent.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
                Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
                ArrayList<Uri> imageUris = new ArrayList<>();
                imageUris.add(imageUri);
                attachments.clear();
                attachments = buildAttachments(imageUris);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (imageUris != null) {
                attachments.clear();
                attachments = buildAttachments(imageUris);
            }
        }
        rvAttachment.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        // The adapter is created only after the intent is read, so the prepared list is added in
        // one step.
        attachmentAdapter = new InlineEmailAttachmentAdapter();
        rvAttachment.setAdapter(attachmentAdapter);
        if (attachments.size() > 0) {
            attachmentAdapter.addItems(attachments);
        }

        // The To, CC and BCC fields are set up the same way: each has its own adapter, free text
        // is allowed, there is no best-guess completion, and tapping a token selects it.
        toAdapter = new EmailAddressAutoCompleteAdapter(this);
        autoCompleteTo.setAdapter(toAdapter);
        autoCompleteTo.performBestGuess(false);
        autoCompleteTo.preventFreeFormText(false);
        autoCompleteTo.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);


        ccAdapter = new EmailAddressAutoCompleteAdapter(this);
        autoCompleteCC.setAdapter(ccAdapter);
        autoCompleteCC.performBestGuess(false);
        autoCompleteCC.preventFreeFormText(false);
        autoCompleteCC.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);


        bccAdapter = new EmailAddressAutoCompleteAdapter(this);
        autoCompleteBCC.setAdapter(bccAdapter);
        autoCompleteBCC.performBestGuess(false);
        autoCompleteBCC.preventFreeFormText(false);
        autoCompleteBCC.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);
        // Without a network the sender list can't be loaded, so the screen shows an alert that
        // closes it; otherwise the presenter replies through populateSenders or
        // showSmtpNotConfigured.
        if (isNetworkAvailable()) {
            presenter.fetchSmtpConfigs();
        } else {
            showErrorAndFinish(R.string.internet_not_available);
        }

        boolean isGlobalTrackingAvailable = AppPreferences.getInstance().getLoginRes().getEmailTrackingAppConfig().isEmailTrackingAppEnabled();
        boolean isOrganizationTrackingEnabled = AppPreferences.getInstance().getLoginRes().getEmailTrackingAppConfig().isEmailTrackingEnabled();
        // Tracking starts on only when the feature is available globally, enabled for the
        // organization and enabled for this user; if either of the first two is off it starts off.
        if (isGlobalTrackingAvailable && isOrganizationTrackingEnabled) {
            trackingEnabled = AppPreferences.getInstance().getLoginRes().isUserSpecificEmailTrackingEnabled();
        } else {
            trackingEnabled = false;
        }
        // Refreshes the tracking icon to match the value just read.
        invalidateOptionsMenu();
    }

    @Override
    public void showUserNotLoggedIn() {
        showErrorAndFinish(R.string.user_not_logged_in);
    }

    @Override
    public void showSmtpNotConfigured() {
        String title = getString(R.string.smtp_not_configured_title);
        String message = getString(R.string.smtp_not_configured_message);
        DialogHelper.getInstance().showAlert(this, title, message, new DialogHelper.OkCallback() {
            @Override
            public void onOk(AlertDialog alertDialog) {
                alertDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Appends the configs and selects the first one marked default; if none is marked, the spinner
     * keeps its current selection.
     */
    @Override
    public void populateSenders(List<SMTPConfig> smtpList) {
        smtpAdapter.addAll(smtpList);
        for (int i = 0; i < smtpList.size(); i++) {
            if (smtpList.get(i).isDefault()) {
                spFrom.setSelection(i);
                break;
            }
        }
    }

    @Override
    public void openScheduleDialog(DateTime end, TimeZone timeZone) {
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_OPEN_FROM", ScheduleDialogFragment.OpenFrom.COMPOSE_EMAIL_EXTENSION);
        args.putSerializable("EXTRA_SCHEDULE_DATE_TIME", end);
        args.putSerializable("EXTRA_SCHEDULE_TIME_ZONE", timeZone);
        ScheduleDialogFragment dialog = ScheduleDialogFragment.newInstance(args);
        dialog.setLoadListener(new ScheduleDialogFragment.ResultListener() {
            @Override
            public void onResult(Intent data) {
                DateTime dateTimeSchedule = (DateTime) data.getSerializableExtra("EXTRA_SCHEDULE_DATE_TIME");
                TimeZone timeZone = (TimeZone) data.getSerializableExtra("EXTRA_SCHEDULE_TIME_ZONE");
                // Either value on its own counts as scheduled; only both null clears scheduling.
                // The presenter is told the result in both cases.
                if (dateTimeSchedule == null && timeZone == null) {
                    scheduled = false;
                } else
                    scheduled = true;
                scheduleDateTime = dateTimeSchedule;
                invalidateOptionsMenu();
                presenter.setScheduledTime(dateTimeSchedule, timeZone);
            }
        });
        dialog.showDialog(getSupportFragmentManager());
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
