/*
 * Runs one text-message conversation screen for a single contact number. It loads the thread page
 * by page, and lets the user compose, schedule, edit, retry, copy and delete messages, attach
 * files, pick the sending number, and block or unblock the number. restoreArguments reads the
 * opening message and the cached assigned numbers, then starts the first load, and loadData
 * attaches the click handlers. Network calls are started as subscriptions on service singletons,
 * and their results come back as EventBus events that the onEvent methods handle on the main
 * thread; some of these handlers drop results not tagged with this instance's request id. Child
 * dialogs report back through onActivityResult by request code, and the composer state they change
 * (text, template, schedule, attachments, editing target) is cleared together by resetComposer.
 */
package com.zalbezo.salesmate.fragments.textMessageConversation;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.adapter.TextMessageComposeAttachmentAdapter;
import com.zalbezo.salesmate.adapter.textMessageConversation.TextMessageConversationAdapter;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.QuickEmailActionDialogFragment;
import com.zalbezo.salesmate.dialogs.QuickNumberActionDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.BlockNumberQuickActionBottomSheet;
import com.zalbezo.salesmate.dialogs.fragments.ContactInfoListDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.CreateContactCompanyActionDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.ItemListDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.SubFormDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.TextMessageInfoDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.UploadPictureDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.outgoingCall.OutgoingCallDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.outgoingCall.network.OutgoingCallEndNetworkDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.scheduleDialog.ScheduleDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.textMessageTemplate.TextMessageTemplateDialogFragment;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.fragments.settings.CallChannel;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.services.CallType;
import com.zalbezo.salesmate.utils.CallHelper;
import com.zalbezo.salesmate.utils.CallSettingsManager;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.DialogHelper;
import com.zalbezo.salesmate.utils.FileUtils2;
import com.zalbezo.salesmate.utils.PermissionDeniedDialog;
import com.zalbezo.salesmate.utils.PermissionHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.PartFactory;
import com.zalbezo.salesmate.webservices.RetrofitProvider;
import com.zalbezo.salesmate.webservices.api.EmailService;
import com.zalbezo.salesmate.webservices.api.FileApi;
import com.zalbezo.salesmate.webservices.api.TextMessageService;
import com.zalbezo.salesmate.webservices.api.TextMessageService2;
import com.zalbezo.salesmate.webservices.api.TwilioWebService;
import com.zalbezo.salesmate.webservices.events.BlockNumberResEvent;
import com.zalbezo.salesmate.webservices.events.CallViaBridgeResEvent;
import com.zalbezo.salesmate.webservices.events.SMTPConfigsResEvent;
import com.zalbezo.salesmate.webservices.events.TextMessageResEvent;
import com.zalbezo.salesmate.webservices.events.TextMessageRetryResEvent;
import com.zalbezo.salesmate.webservices.events.TextMessageUpdateEvent;
import com.zalbezo.salesmate.webservices.events.TextMessagesDeleteResEvent;
import com.zalbezo.salesmate.webservices.events.TextMessagesResEvent;
import com.zalbezo.salesmate.webservices.events.TimeZoneListResEvent;
import com.zalbezo.salesmate.webservices.models.AssignedNumber;
import com.zalbezo.salesmate.webservices.models.AssociateContactActivity;
import com.zalbezo.salesmate.webservices.models.AssociatedCompanyActivity;
import com.zalbezo.salesmate.webservices.models.BlockNumber;
import com.zalbezo.salesmate.webservices.models.ContactInfo;
import com.zalbezo.salesmate.webservices.models.FileInfo;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.TextMessage;
import com.zalbezo.salesmate.webservices.models.TextMessageAttachment;
import com.zalbezo.salesmate.webservices.models.TextMessageTemplate;
import com.zalbezo.salesmate.webservices.models.TimeZone;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.reqres.AssignedNumberRes;
import com.zalbezo.salesmate.webservices.reqres.TextMessageRes;
import com.zalbezo.salesmate.webservices.reqres.TimeZoneListRes;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.fragments.ToolbarFragment;
import com.garlevia.uicomponents.dialogs.AlertDialogFragment;
import com.garlevia.uicomponents.drawable.EventBusHolder;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import java.io.File;
import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import rx.Observable;
import rx.Observer;

/**
 * The fragment leans on inherited helpers such as addSubscription, showProgress/hideProgress,
 * showRestEvent and the snackbar methods; every asynchronous call below is registered through
 * addSubscription and answered by one of the onEvent handlers.
 */
@ScreenConfig(
        layout = R.layout.f_text_message_conversation,
        keepAlive = true
    )
@MenuConfig(menuRes = R.menu.f_text_message_conversation_menu)
public class TextMessageConversationFragment extends ErrorHandlingFragment {

    /**
     * Each instance of this fragment has its own request id, so a messages response is taken up
     * only by the instance that asked.
     */
    private final String textMessagesRequestUuid = UUID.randomUUID().toString();
    /**
     * Tags bridge-call requests so that onEvent(CallViaBridgeResEvent) reacts only to calls this
     * instance started.
     */
    private final String callViaBridgeUuid = UUID.randomUUID().toString();
    /**
     * Tags block requests, which onEvent(BlockNumberResEvent) compares against before touching the
     * local block list.
     */
    private final String blockNumberRequestUuid = UUID.randomUUID().toString();
    /**
     * Request code given to the upload picker as its target request code; onActivityResult matches
     * it to take in the picked files.
     */
    private final int fileRequestCode = 1544;
    /**
     * Sent as the contactId part of a send request. It is set from the associated contact when the
     * screen opens from a contact or edit source, and again by sendMessage when it falls back to
     * the contact association.
     */
    String contactId = null;
    /**
     * Byte cap on the sum of File.length() over all pending attachments, checked by
     * validateAttachments before an MMS send.
     */
    private final long maxTotalFileSize = 4718592L;
    @BindView(R.id.f_text_message_conversation_ll_attachment_container)
    LinearLayout llAttachmentContainer;
    @BindView(R.id.f_text_message_conversation_rl_option_container)
    RelativeLayout rlOptionContainer;
    @BindView(R.id.f_text_message_conversation_ll_block_number)
    RelativeLayout rlBlockNumber;
    @BindView(R.id.f_text_message_conversation_tv_block_number)
    AppTextView tvBlockNumber;
    @BindView(R.id.f_text_message_conversation_rv_data)
    SmartRecyclerView rvData;
    @BindView(R.id.f_text_message_conversation_et_message)
    AppEditText etMessage;
    @BindView(R.id.f_text_message_conversation_rv_attachment_data)
    SmartRecyclerView rvAttachmentData;
    @BindView(R.id.f_text_message_conversation_iv_reschedule)
    AppCompatImageView ivReSchedule;
    @BindView(R.id.f_text_message_conversation_iv_template)
    AppCompatImageView ivTemplate;
    @BindView(R.id.f_text_message_conversation_iv_from_number)
    AppCompatImageView ivFromNumber;
    @BindView(R.id.f_text_message_conversation_iv_attachment)
    AppCompatImageView ivAttachment;
    @BindView(R.id.f_text_message_conversation_tv_send)
    AppTextView tvSend;
    /**
     * Number dialed over the cellular network, kept so that onResume can pass it to the call-end
     * dialog.
     */
    private String pendingCallNumber;
    private PermissionHelper voipHelper;
    private TextMessageConversationAdapter messageAdapter;
    private TextMessageComposeAttachmentAdapter attachmentAdapter;
    /**
     * The message the screen was opened with. It supplies the contact number, the title, the hint
     * and the default association for new sends.
     */
    private TextMessage textMessage;
    private String contactNumber;
    private OpenSource openFrom;
    /**
     * Set only after the cellular dialer was really invoked. The receiver records a duration only
     * while this is true, and onResume clears it after showing the call-end dialog.
     */
    private boolean awaitingCallEnd;
    private long callDuration;
    /**
     * Template picked from the template dialog. Its id goes out with the next send, and
     * resetComposer clears it.
     */
    private TextMessageTemplate template = null;
    /**
     * -1 means the next send response is a new message to add at the top. Any other value is the
     * adapter row that the response replaces.
     */
    private int editingPosition = -1;
    /**
     * Message chosen for edit or reschedule from the popup menu. When it is set, sendMessage takes
     * the association and recipient from it instead of from textMessage.
     */
    private TextMessage editingMessage = null;
    /**
     * Empty for a new message. Otherwise it is the id passed to sendMessageWithAttachments so that
     * the existing message is updated.
     */
    private String editingMessageId = "";
    private List<AssignedNumber> assignedNumbers;
    /**
     * Number the message is sent from. It stays null when no SMS-capable number is assigned, and
     * sendMessage then shows the no-capability error instead of sending.
     */
    private String fromNumber;
    /**
     * Null means send now; a value is converted to UTC and sent as scheduleDate.
     */
    private DateTime scheduleDateTime;
    /**
     * The user's configured time-zone id. The schedule result falls back to it when the dialog
     * returns no zone.
     */
    private String timeZoneId;
    private List<TimeZone> timeZones;
    /**
     * The schedule button does nothing while this is null, that is, until the time-zone list has
     * been found in the cache or fetched.
     */
    private TimeZone scheduleTimeZone;
    /**
     * Registered in restoreArguments only when call monitoring is on, and unregistered under the
     * same condition in onDestroyView.
     */
    private BroadcastReceiver callEndReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CallType callType = (CallType) intent.getSerializableExtra("EXTRA_CALL_TYPE");
            // Every broadcast clears the stored duration first, so any call type other than
            // OUTGOING_END leaves it at zero.
            callDuration = 0;
            switch (callType) {
                case OUTGOING_END:
                    // Durations are recorded only for calls this screen started through
                    // callViaCellular. Example: an outgoing end with a duration extra of 42 while
                    // awaitingCallEnd is true stores 42; when the flag is false it stays 0.
                    if (awaitingCallEnd) {
                        callDuration = intent.getLongExtra("EXTRA_CALL_DURATION", 0);
                        timber.log.Timber.e("outgoing end : " + callDuration);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Arguments must carry EXTRA_TEXT_MESSAGE, because restoreArguments reads the contact number
     * from it without a null check; EXTRA_OPEN_FROM is optional.
     */
    public static TextMessageConversationFragment newInstance(Bundle arguments) {
        TextMessageConversationFragment fragment = new TextMessageConversationFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        // The navigation icon goes through the activity's back handling instead of a
        // fragment-specific close.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().onBackPressed();
            }
        });
    }

    @Override
    public void restoreArguments(Bundle savedInstanceState) {
        // Resize mode makes the window shrink when the keyboard opens, so the composer at the
        // bottom stays visible.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Used only for the record-audio permission that VoIP calls need.
        voipHelper = new PermissionHelper(this);
        if (AppPreferences.getInstance().isCallMonitoring()) {
            getContext().registerReceiver(callEndReceiver, new IntentFilter("ACTION_CALL_LOG"));
        }
        textMessage = (TextMessage) getArguments().getSerializable("EXTRA_TEXT_MESSAGE");
        openFrom = (OpenSource) getArguments().getSerializable("EXTRA_OPEN_FROM");
        // The filtered contact number is the key for loading the thread, for block checks and for
        // the block sheet.
        contactNumber = textMessage.getContactNumber();
        contactNumber = StringUtils.filterPhoneNumber(contactNumber);

        setTitle(getContactDisplayName(textMessage));

        rvAttachmentData.setRecyclerViewType(SmartRecyclerView.Orientation.HORIZONTAL);
        attachmentAdapter = new TextMessageComposeAttachmentAdapter();
        rvAttachmentData.setAdapter(attachmentAdapter);
        // Both a tap and a long press on a message open the same popup menu.
        TextMessageConversationAdapter.TextMessageListener textMessageListener = new TextMessageConversationAdapter.TextMessageListener() {
            @Override
            public void onMessageLongPress(View view, TextMessage t, int position) {
                showMessageMenu(view, t, position);
            }

            @Override
            public void onMessageClick(View view, TextMessage t, int position) {
                showMessageMenu(view, t, position);
            }

            @Override
            public void onAttachmentClick(TextMessageAttachment t) {
                // A download needs a network connection and a non-empty attachment name; otherwise
                // the user gets the offline error or an "Invalid Attachment" snackbar.
                if (isNetworkConnected()) {
                    String attachmentName = t.getAttachmentName();
                    if (attachmentName != null && !attachmentName.equals("")) {
                        downloadAttachment(t);
                    } else {
                        showSnackbar("Invalid Attachment");
                    }
                } else {
                    showInternetNotAvailableError();
                }
            }

            @Override
            public void onLinkClick(String url) {
                handleLink(url);
            }
        };
        messageAdapter = new TextMessageConversationAdapter(getContext(), textMessageListener);
        rvData.setAdapter(messageAdapter);
        rvData.setOrientation(SmartRecyclerView.Orientation.VERTICAL, true);

        AssignedNumberRes assignedNumberRes = AppPreferences.getInstance().getAssignedNumberRes();
        // Without cached assigned numbers the screen closes at once, and nothing below runs, so no
        // messages are loaded.
        if (assignedNumberRes == null || assignedNumberRes.getAssignedNumbers() == null) {
            getMainActivity().onBackPressed();
            return;
        }

        assignedNumbers = assignedNumberRes.getAssignedNumbers();
        String defaultNumber = AppPreferences.getInstance().getLoginRes().getDefaultNumber();

        // The default sender must be one of the SMS-capable numbers. Example: the login default is
        // A, and the filtered list holds only B and C, so hasNumber(A) is false and B becomes the
        // sender; the picker icon shows because there are two choices.
        if (assignedNumbers != null && assignedNumbers.size() > 0) {
            assignedNumbers = getMainActivity().filterSmsNumbers(assignedNumbers);
            if (assignedNumbers != null && assignedNumbers.size() > 0) {
                if (!hasNumber(defaultNumber)) {
                    defaultNumber = assignedNumbers.get(0).getNumber();
                }
                if (assignedNumbers.size() > 1) {
                    ivFromNumber.setVisibility(View.VISIBLE);
                } else {
                    ivFromNumber.setVisibility(View.GONE);
                }
                fromNumber = defaultNumber;
            }
            // The attachment icon's alpha doubles as its enabled state, so it is set here from the
            // sender's MMS capability.
            updateAttachmentState(assignedNumbers);
        } else {
            ivFromNumber.setVisibility(View.GONE);
        }

        // Must run before the schedule button can work, because the button needs scheduleTimeZone.
        loadTimeZones();

        if (openFrom != null) {
            switch (openFrom) {
                // Contact-based and edit sources carry the contact id along so that new sends are
                // linked to that contact.
                case CONTACT_DETAIL:
                case CONTACT_CARD:
                case TEXT_MESSAGES_EDIT:
                case TEXT_MESSAGE_DETAIL_EDIT:
                    AssociateContactActivity associateContact = textMessage.getAssociateContact();
                    if (associateContact != null) {
                        contactId = associateContact.getId();
                    }
                    break;
                // Opened to reschedule one message: the composer is filled with its text and
                // schedule, and editingMessageId makes the next send update that message instead
                // of creating one.
                case RESCHEDULE:
                    editingMessageId = textMessage.getId();
                    String editingMessage = textMessage.getMessage();
                    etMessage.setText(editingMessage);
                    scheduleDateTime = DateTimeHelper.getInstance().parseApiDateTime(textMessage.getScheduleDate());
                    ivReSchedule.setImageResource(R.drawable.ic_schedule_email_24dp);
                    break;
                default:
                    break;
            }
        }

        // First page, offset 0. Its response resets the list and paging through showTextTab before
        // rows are added.
        loadMessages(0, 1);
        updateSendButton();
        updateHint();
        hideAttachmentPanel();
    }

    /**
     * Shows the blocked-number banner with the number when it is in the local block list, and
     * hides it otherwise. It is called again after each block or unblock.
     */
    private void hideAttachmentPanel() {
        if (AppPreferences.getInstance().isNumberBlocked(contactNumber)) {
            tvBlockNumber.setText("Phone (" + contactNumber + ") Blocked");
            rlBlockNumber.setVisibility(View.VISIBLE);
        } else {
            rlBlockNumber.setVisibility(View.GONE);
        }
    }

    /**
     * Web links open in the browser; mailto: and tel: links have their scheme stripped and open
     * the matching quick-action dialog. Other link kinds are ignored.
     */
    private void handleLink(String linkString) {
        if (StringUtils.isWebUrl(linkString)) {
            getMainActivity().openUrl(linkString);
        } else if (StringUtils.isMailtoLink(linkString)) {
            String number = linkString.replaceFirst("mailto:", "");
            showQuickEmailActions(number);
        } else if (StringUtils.isTelLink(linkString)) {
            String number = linkString.replaceFirst("tel:", "");
            showQuickNumberActions(number);
        }
    }

    private void showQuickNumberActions(String number) {
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_MODULE", null);
        QuickNumberActionDialogFragment fragment = QuickNumberActionDialogFragment.newInstance(args);
        fragment.setLoadListener(new QuickNumberActionDialogFragment.NumberActionListener() {
            @Override
            public void onActionSelected(int action) {
                // Action 0 calls the number and action 2 copies it to the clipboard; any other
                // action index does nothing here.
                switch (action) {
                    case 0:
                        callNumber(number);
                        break;
                    case 2:
                        getMainActivity().copyToClipboard(getContext(), number);
                        Toast.makeText(getContext(), getContext().getString(R.string.data_copied), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        fragment.showDialog(getFragmentManager());
    }

    /**
     * The call route comes from the user's call-channel setting. The VoIP route first needs
     * record-audio permission, and a denial ends the attempt silently.
     */
    private void callNumber(final String number) {
        CallChannel channel = CallSettingsManager.getInstance().getCallChannel(getContext());
        switch (channel) {
            case CELLULAR_NETWORK:
                callViaCellular(number);
                break;
            case SALESMATE_BRIDGE:
                callViaBridge(number);
                break;
            case VOIP:
                voipHelper.requestRecordAudio(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        startOutgoingCall(number);
                    }

                    @Override
                    public void onDenied() {

                    }
                });
                break;
        }
    }

    private void callViaCellular(final String number) {
        // awaitingCallEnd is set only when the helper reports that the dialer was invoked, so a
        // failed launch never leads to a call-end dialog.
        CallHelper.getInstance().makeCallWithCallback(getContext(), number, new CallHelper.CallCallback() {
            @Override
            public void onCallResult(boolean invoked) {
                if (invoked) {
                    awaitingCallEnd = true;
                    setPendingCallNumber(number);
                }
            }
        });
    }

    private void callViaBridge(final String number) {
        // The bridge route needs a non-empty mobile number on the login record; without one the
        // user gets an alert toast and no request is made.
        if (showAttachmentPanel()) {
            showProgress();
            addSubscription(TwilioWebService.getInstance().callViaBridge(callViaBridgeUuid, number));
        } else {
            showToast(R.string.call_via_bridge_mobile_number_not_available_alert_message);
        }
    }

    /**
     * True when the logged-in user's mobile number is not empty; callViaBridge uses it as its
     * precondition.
     */
    private boolean showAttachmentPanel() {
        return !AppPreferences.getInstance().getLoginRes().getMobile().equals("");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallViaBridgeResEvent event) {
        // Results for bridge calls started by other instances are ignored.
        if (!event.getUuid().equals(callViaBridgeUuid)) {
            return;
        }
        hideProgress();
        if (!event.isError()) {
            showToast(R.string.call_via_bridge_success_message);
        } else {
            showRestEvent(event);
        }
    }

    private void startOutgoingCall(String number) {
        Bundle arguments = new Bundle();
        arguments.putString("EXTRA_OUTGOING_TO_NUMBER", number);
        arguments.putSerializable("EXTRA_OPEN_FROM", OutgoingCallDialogFragment.OpenFromType.AUTO_LINK_NUMBER);
        ((MainActivity) getActivity()).startOutgoingCall(arguments);
    }

    public void setPendingCallNumber(String pendingCallNumber) {
        this.pendingCallNumber = pendingCallNumber;
    }

    private void showQuickEmailActions(final String email) {
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_MODULE", null);
        QuickEmailActionDialogFragment fragment = QuickEmailActionDialogFragment.newInstance(args);
        fragment.setLoadListener(new QuickEmailActionDialogFragment.EmailActionListener() {
            @Override
            public void onActionSelected(int action) {
                // Action 0 starts an email and action 1 copies the address; other indices are
                // ignored.
                switch (action) {
                    case 0:
                        sendEmail(email);
                        break;
                    case 1:
                        getMainActivity().copyToClipboard(getContext(), email);
                        Toast.makeText(getContext(), getContext().getString(R.string.data_copied), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        fragment.showDialog(getFragmentManager());
    }

    /**
     * Fetches the SMTP configs first. When at least one exists, the in-app composer opens
     * prefilled with the address; otherwise the activity's own sendEmail route is used. On an
     * error, the retry action runs this method again.
     */
    public void sendEmail(final String emailAddress) {
        if (isNetworkConnected()) {
            showProgress();
            addSubscription(EmailService.getInstance().getSmtpConfigs(new EmailService.SmtpConfigsCallback() {
                @Override
                public void onResult(SMTPConfigsResEvent event) {
                    hideProgress();
                    if (!event.isError()) {
                        if (event.getSmtpConfigRes().getSmtpConfigList().size() > 0) {
                            getMainActivity().openComposeEmailPrefilled("-1", "", emailAddress);
                        } else {
                            getMainActivity().sendEmail(emailAddress);
                        }
                    } else {
                        showRestEventError(event, new ContentLoadErrorView.RetryListener() {
                            @Override
                            public void onRetry() {
                                sendEmail(emailAddress);
                            }
                        });
                    }
                }
            }));
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * With no MMS-capable number at all the icon is dimmed; otherwise the current sender decides.
     */
    private void updateAttachmentState(List<AssignedNumber> assignedNumbers) {
        if (assignedNumbers != null) {
            if (hasMmsNumber()) {
                updateAttachmentAlpha(fromNumber);
            } else {
                ivAttachment.setAlpha(0.54f);
            }
        }
    }

    /**
     * Alpha 1 means enabled. The attachment click handler compares the alpha with 1, so these two
     * values must stay in step with that check.
     */
    private void updateAttachmentAlpha(String fromNumber) {
        if (!isMmsNumber(fromNumber)) {
            ivAttachment.setAlpha(0.54f);
        } else {
            ivAttachment.setAlpha(1f);
        }
    }

    /**
     * Returns the MMS flag of the first assigned number equal to fromNumber, and false when none
     * matches, including when fromNumber is null.
     */
    private boolean isMmsNumber(String fromNumber) {
        boolean mms = false;
        for (int i = 0; i < assignedNumbers.size(); i++) {
            AssignedNumber number = assignedNumbers.get(i);
            if (number.getNumber().equals(fromNumber)) {
                mms = number.isMms();
                break;
            }
        }
        return mms;
    }

    private boolean hasMmsNumber() {
        boolean mms = false;
        for (int i = 0; i < assignedNumbers.size(); i++) {
            if (assignedNumbers.get(i).isMms()) {
                mms = true;
                break;
            }
        }
        return mms;
    }

    /**
     * The hint names the associated contact first, then the company, and falls back to a generic
     * prompt.
     */
    private void updateHint() {
        if (textMessage != null) {
            AssociateContactActivity associateContact = textMessage.getAssociateContact();
            AssociatedCompanyActivity associatedCompany = textMessage.getAssociatedCompany();

            String hint;
            if (associateContact != null) {
                hint = "Reply to " + associateContact.getName() + "...";
            } else if (associatedCompany != null) {
                hint = "Reply to " + associatedCompany.getName() + "...";
            } else {
                hint = "Start Typing...";
            }

            etMessage.setHint(hint);
        }
    }

    @Override
    public void loadData() {
        // Tapping the toolbar opens the detail of the associated contact, or else the company;
        // with neither, the tap does nothing.
        getToolbar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (textMessage != null) {
                    AssociateContactActivity associateContact = textMessage.getAssociateContact();
                    AssociatedCompanyActivity associatedCompany = textMessage.getAssociatedCompany();
                    if (associateContact != null) {
                        String id = associateContact.getId();
                        getMainActivity().openContactDetail(id);
                    } else if (associatedCompany != null) {
                        String id = associatedCompany.getId();
                        getMainActivity().openCompanyDetail(id);
                    }
                }
            }
        });

        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the send button's look in step with the text on each keystroke.
                updateSendButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ivReSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scheduleTimeZone != null) {
                    showScheduleDialog(scheduleDateTime, scheduleTimeZone);
                }
            }
        });

        ivTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ids stay null when the message has no contact or company association, and
                // the template dialog then receives null extras.
                String objectId = null;
                String moduleId = null;
                if (textMessage != null) {
                    AssociateContactActivity associateContact = textMessage.getAssociateContact();
                    AssociatedCompanyActivity associatedCompany = textMessage.getAssociatedCompany();
                    if (associateContact != null) {
                        objectId = associateContact.getId();
                        moduleId = AppPreferences.getInstance().getModuleByName("Contact").getId();
                    } else if (associatedCompany != null) {
                        objectId = associatedCompany.getId();
                        moduleId = AppPreferences.getInstance().getModuleByName("Company").getId();
                    }
                }
                showTemplateDialog(moduleId, objectId);
            }
        });
        ivAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage permission is requested only while the icon is enabled, which
                // updateAttachmentAlpha signals by setting alpha to 1.
                if (ivAttachment.getAlpha() == 1) {
                    checkStoragePermission();
                }
            }
        });
        ivFromNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (assignedNumbers != null) {
                    showNumberPicker(assignedNumbers);
                } else {
                    showNoCapabilityError();
                }
            }
        });

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With attachments, the send needs an MMS-capable sender and passing size and
                // count checks. Without attachments, the trimmed text must be non-empty. Example:
                // text of only spaces and no files gives the empty-body toast.
                boolean isAttachmentPresent = attachmentAdapter.getItemCount() > 0;
                if (isAttachmentPresent) {
                    if (isMmsNumber(fromNumber)) {
                        if (validateAttachments()) {
                            sendMessage();
                        }
                    } else {
                        String message = getString(R.string.unsupported_mms_number_msg);
                        String title = getString(R.string.error_title);
                        showAlert(title, message);
                    }
                } else {
                    String message;
                    String text = etMessage.getText().toString().trim();
                    if (text.equals("")) {
                        message = getString(R.string.df_text_message_msg_body_empty_msg);
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    } else {
                        sendMessage();
                    }
                }
            }
        });

        setMenuItemListener(new ToolbarFragment.MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem item, View view) {
                switch (item.getItemId()) {
                    case R.id.f_text_message_conversation_menu_add:
                        showCreateContactOptions();
                        break;
                    case R.id.f_text_message_conversation_menu_more:
                        showBlockNumberSheet();
                        break;
                }
            }
        });

        // Tapping an attachment chip removes it, then refreshes the strip's visibility and the
        // send button.
        attachmentAdapter.setDelegateManager(new OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                FileInfo fileInfo = (FileInfo) item;
                removeAttachment(fileInfo, position);
            }

            private void removeAttachment(FileInfo fileInfo, int position) {
                attachmentAdapter.removeItem(position);
                updateAttachmentVisibility();
                updateSendButton();
            }
        });
    }

    private void showBlockNumberSheet() {
        // The delete-conversation option is offered only when at least one message is loaded.
        boolean hasMessages = messageAdapter.getItemCount() != 0;
        Bundle args = new Bundle();
        args.putString("EXTRA_NUMBER", contactNumber);
        args.putBoolean("EXTRA_SHOW_DELETE_CONVERSATION", hasMessages);
        BlockNumberQuickActionBottomSheet sheet = BlockNumberQuickActionBottomSheet.newInstance(args);
        // 1548 routes the chosen action back to onActivityResult.
        sheet.setTargetFragment(this, 1548);
        sheet.showSheet(getFragmentManager());
    }

    /**
     * The count is checked before the size, so at most one alert shows. Returns true only when
     * there are at most 10 attachments and their total bytes fit under maxTotalFileSize.
     */
    private boolean validateAttachments() {
        if (isUnderAttachmentLimit()) {
            if (getTotalAttachmentSize() <= maxTotalFileSize) {
                return true;
            } else {
                String message = getString(R.string.total_5_mb_file_size_limit_message);
                String title = getString(R.string.error_title);
                showAlert(title, message);
            }
        } else {
            String message = getString(R.string.maximum_10_file_limit_message);
            String title = getString(R.string.error_title);
            showAlert(title, message);
        }
        return false;
    }

    private boolean isUnderAttachmentLimit() {
        return attachmentAdapter.getItemCount() <= 10;
    }

    /**
     * Sums File.length() over the attachment paths; a path with no file adds 0, because
     * File.length returns 0 for missing files.
     */
    private long getTotalAttachmentSize() {
        List<FileInfo> attachments = attachmentAdapter.getItems();
        long fileSize = 0;
        for (int i = 0; i < attachments.size(); i++) {
            FileInfo fileInfo = attachments.get(i);
            String path = fileInfo.getPath();
            File file = new File(path);
            fileSize += file.length();
        }
        return fileSize;
    }

    private void updateAttachmentVisibility() {
        if (attachmentAdapter.getItemCount() == 0) {
            llAttachmentContainer.setVisibility(View.GONE);
        } else {
            llAttachmentContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A non-empty stored path is joined to the API base URL with a slash; otherwise the original
     * media path is used. Nothing downloads when both are empty.
     */
    private void downloadAttachment(TextMessageAttachment attachment) {
        String name = attachment.getAttachmentName();
        String path = attachment.getAttachmentPath();
        String downloadPath;
        if (path != null && !path.equals("")) {
            downloadPath = RetrofitProvider.getInstance().getBaseUrl() + "/" + path;
        } else {
            downloadPath = attachment.getOriginalMediaPath();
        }
        if (downloadPath != null && !downloadPath.equals("")) {
            registerFragment(this, AnalyticsEvent.TEXT_MESSAGE_DOWNLOAD_FILE);
            String contentType = attachment.getContentType();
            AppPreferences.getInstance().downloadFileDirect(getContext(), name, downloadPath, contentType);
        }
    }

    /**
     * The button looks active when there is any text or at least one attachment, and dimmed to
     * half alpha otherwise.
     */
    private void updateSendButton() {
        String messageBody = etMessage.getText().toString();

        if (messageBody.length() == 0) {
            if (attachmentAdapter.getItemCount() > 0) {
                tvSend.setTextColor(ContextCompat.getColor(getContext(), R.color.primary));
                tvSend.setAlpha(1f);
            } else {
                tvSend.setTextColor(ContextCompat.getColor(getContext(), R.color.app_place_holder_empty_msg));
                tvSend.setAlpha(0.5f);
            }
        } else {
            tvSend.setTextColor(ContextCompat.getColor(getContext(), R.color.primary));
            tvSend.setAlpha(1f);
        }
    }

    private void confirmDeleteMessage(final TextMessage message, final int position) {
        String confirmDeleteMsg = "Are you sure you want to delete this text?";
        DialogHelper.getInstance().showConfirm(getContext(), confirmDeleteMsg, new DialogHelper.ConfirmCallback() {
            @Override
            public void onPositive(DialogInterface dialog) {
                registerFragment(TextMessageConversationFragment.this, AnalyticsEvent.DELETE_TEXT_MESSAGE);
                // The row is removed locally right after the delete request is started, without
                // waiting for its result.
                addSubscription(TextMessageService2.getInstance().deleteTextMessage(message.getId()));
                messageAdapter.removeItem(position);
                invalidateMenu();
            }

            @Override
            public void onNegative(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    private void confirmDeleteConversation() {
        String confirmDeleteMsg = "Are you sure you want to delete this conversation?";
        DialogHelper.getInstance().showConfirm(getContext(), confirmDeleteMsg, new DialogHelper.ConfirmCallback() {
            @Override
            public void onPositive(DialogInterface dialog) {
                registerFragment(TextMessageConversationFragment.this, AnalyticsEvent.DELETE_TEXT_MESSAGE_CONVERSATION);
                // Deletes every message for the filtered contact number; the progress indicator
                // stays until the delete result event arrives.
                List<String> list = Arrays.asList(StringUtils.filterPhoneNumber(textMessage.getContactNumber()));
                showProgress();
                addSubscription(TextMessageService2.getInstance().deleteSelectedTextMessages(list, null));
            }

            @Override
            public void onNegative(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * On success, posts a DELETE update so that other screens can drop the conversation, then
     * offers a snackbar action that goes back, but only while this fragment is visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TextMessagesDeleteResEvent deleteResEvent) {
        hideProgress();
        if (!deleteResEvent.isError()) {
            TextMessageUpdateEvent event = new TextMessageUpdateEvent();
            event.setActionType(TextMessageUpdateEvent.ActionType.DELETE);
            event.setTextMessage(textMessage);
            EventBusHolder.getInstance().getEventBus().post(event);
            showErrorSnackbar(getString(R.string.text_message_conversation_delete), new ContentLoadErrorView.ActionCallback() {
                @Override
                public void onAction() {
                    if (isVisible()) {
                        getMainActivity().onBackPressed();
                    }
                }
            });
        } else {
            showSnackbarRes(R.string.something_went_wrong);
        }
    }

    /**
     * Empties the list and resets paging to page 1 with the configured page size. It runs when a
     * first-page response arrives, so a reload replaces rows instead of appending them.
     */
    public void showTextTab() {
        messageAdapter.clear();
        rvData.setupPaging(AppPreferences.getInstance().getPageSize(), 1, new SmartRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int pageNo) {
                // The offset is the number of rows already shown. For example, with 20
                // messages loaded, the next page is requested with offset 20.
                int offset = messageAdapter.getItemCount();
                loadMessages(offset, pageNo);
            }
        });
    }

    private void showCreateContactOptions() {
        if (textMessage != null) {
            CreateContactCompanyActionDialogFragment fragment = CreateContactCompanyActionDialogFragment.newInstance();
            // 1547 brings the create-contact or create-company choice back to onActivityResult.
            fragment.setTargetFragment(this, 1547);
            fragment.showDialog(getFragmentManager());
        }
    }

    /**
     * The add item is shown only when the conversation has neither a contact nor a company
     * association.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (textMessage != null) {
            AssociatedCompanyActivity associatedCompany = textMessage.getAssociatedCompany();
            if (textMessage.getAssociateContact() == null && associatedCompany == null) {
                MenuItem menuItem = menu.findItem(R.id.f_text_message_conversation_menu_add);
                menuItem.setVisible(true);
            }
        }
    }

    /**
     * Builds a map of request parts and sends it. The association comes from the message being
     * edited, or else the opening message.
     */
    private void sendMessage() {
        hideKeyboard();
        if (isNetworkConnected()) {
            if (fromNumber == null || fromNumber.equals("")) {
                showNoCapabilityError();
                return;
            }

            TextMessage t = textMessage;

            // When an edit or reschedule is in progress, its id marks the request as an update and
            // its recipient and association are used.
            if (editingMessage != null) {
                editingMessageId = editingMessage.getId();
                t = editingMessage;
            }

            AssociateContactActivity associateContact = t.getAssociateContact();
            AssociatedCompanyActivity associatedCompany = t.getAssociatedCompany();
            String associatedModuleId = t.getAssociatedModuleId();
            String associatedObjectId = t.getAssociatedObjectId();
            // When either stored association id is blank, both are rebuilt from the contact
            // association, or else from the company association.
            if (associatedModuleId == null || associatedModuleId.equals("") || associatedObjectId == null || associatedObjectId.equals("")) {
                if (associateContact != null) {
                    associatedModuleId = AppPreferences.getInstance().getModuleByName("Contact").getId();
                    associatedObjectId = associateContact.getId();
                    contactId = associatedObjectId;
                } else if (associatedCompany != null) {
                    associatedModuleId = AppPreferences.getInstance().getModuleByName("Company").getId();
                    associatedObjectId = associatedCompany.getId();
                }
            }

            Map map = new HashMap<>();
            if (associatedModuleId != null && !associatedModuleId.equals("")) {
                // Module and object ids are parsed as integers and written back, so they must be
                // numeric strings or parseInt throws. Example: "0042" is sent as "42".
                map.put("associatedModuleId", PartFactory.createTextBody("" + Integer.parseInt(associatedModuleId)));
            }
            if (associatedObjectId != null && !associatedObjectId.equals("")) {
                map.put("associatedObjectId", PartFactory.createTextBody("" + Integer.parseInt(associatedObjectId)));
            }
            // Text is trimmed and left out entirely when blank, which allows an attachment-only
            // MMS.
            String text = etMessage.getText().toString().trim();
            if (!text.equals("")) {
                map.put("body", PartFactory.createTextBody(text));
            }
            map.put("from", PartFactory.createTextBody(fromNumber));
            map.put("to", PartFactory.createTextBody(StringUtils.filterPhoneNumber(t.getContactNumber())));

            if (scheduleDateTime != null) {
                // The schedule is re-expressed as the same instant in UTC and sent as ISO-8601
                // text.
                String scheduleDate = new DateTime(scheduleDateTime, DateTimeZone.UTC).toString();
                map.put("scheduleDate", PartFactory.createTextBody(scheduleDate));
            }
            if (contactId != null) {
                map.put("contactId", PartFactory.createTextBody("" + Integer.parseInt(contactId)));
            }

            if (template != null) {
                map.put("templateId", PartFactory.createTextBody(template.getId()));
            }

            // Each attachment becomes a file part keyed by its index. Example: three files give
            // the keys file0, file1 and file2.
            List<FileInfo> attachments = attachmentAdapter.getItems();
            for (int i = 0; i < attachments.size(); i++) {
                FileInfo fileInfo = attachments.get(i);
                String path = fileInfo.getPath();
                timber.log.Timber.d("Uploading File :%s", path);
                String fileKey = "file" + i;
                Map.Entry file = PartFactory.createFilePart(fileKey, path);
                map.put(file.getKey(), file.getValue());
            }

            showProgress();
            registerFragment(this, AnalyticsEvent.TEXT_MESSAGE_SEND);
            addSubscription(TextMessageService.getInstance().sendMessageWithAttachments(editingMessageId, map));
        } else {
            Toast noInternet = Toast.makeText(getContext(), getString(R.string.internet_not_available), Toast.LENGTH_SHORT);
            noInternet.show();
        }
    }

    /**
     * Not filtered by a request id. A successful response either replaces the row being edited or
     * is inserted at index 0, the slot that updateFromNumber treats as the latest message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TextMessageResEvent event) {
        hideProgress();

        if (!event.isError()) {
            TextMessageRes textMessageRes = event.getTextMessageRes();
            if (textMessageRes != null) {
                TextMessage t = textMessageRes.getTextMessage();
                if (editingPosition != -1) {
                    messageAdapter.setItem(t, editingPosition);
                } else {
                    List<TextMessage> listItems = messageAdapter.getItems();
                    listItems.add(0, t);
                    messageAdapter.notifyDataSetChanged();
                }

                // Other screens receive the sent or updated message as an UPDATE event.
                TextMessageUpdateEvent e = new TextMessageUpdateEvent();
                e.setActionType(TextMessageUpdateEvent.ActionType.UPDATE);
                e.setTextMessage(t);
                EventBusHolder.getInstance().getEventBus().post(e);
                // Clears the composer only after a successful send, so a failed send keeps the
                // text and attachments for another try.
                resetComposer();
                getMainActivity().checkRatingPrompt();
            }
        } else {
            com.zalbezo.salesmate.webservices.models.Error error = event.getRestError().getError();
            if (error != null) {
                // For error codes 9001 and 5019 the server's own message is shown; other errors go
                // through the generic REST error display.
                if (error.getCode() == 9001 || error.getCode() == 5019) {
                    showSnackbar(error.getMessage());
                } else {
                    showRestEvent(event);
                }
            } else {
                showRestEvent(event);
            }
        }
    }

    /**
     * Returns the composer to new-message mode: no schedule, template, editing target, text or
     * attachments.
     */
    private void resetComposer() {
        scheduleDateTime = null;
        template = null;

        ivReSchedule.setImageResource(R.drawable.ic_text_message_reschedule);
        editingPosition = -1;
        editingMessage = null;
        editingMessageId = "";

        etMessage.setText("");
        updateSendButton();

        attachmentAdapter.clear();
        updateAttachmentVisibility();
    }

    private void showNoCapabilityError() {
        String errorMsg = getContext().getString(R.string.assign_number_has_no_capability_to_send_sms);
        showSnackbar(errorMsg);
    }

    /**
     * Exact string match against the assigned numbers; a null argument never matches.
     */
    private boolean hasNumber(String fromNumber) {
        boolean hasNumber = false;
        for (int i = 0; i < assignedNumbers.size(); i++) {
            AssignedNumber number = assignedNumbers.get(i);
            if (number.getNumber().equals(fromNumber)) {
                hasNumber = true;
                break;
            }
        }
        return hasNumber;
    }

    /**
     * Selecting a number makes it the sender and re-evaluates whether attachments are allowed.
     */
    public void showNumberPicker(List<AssignedNumber> numbers) {
        List<ContactInfo> contactInfoList = toContactInfos(numbers);
        ContactInfoListDialogFragment fragment = ContactInfoListDialogFragment.newInstance(getResources().getString(R.string.df_quick_call_dialpad_select_number), contactInfoList);
        fragment.setLoadListener(new ItemListDialogFragment.ItemSelectionListener<ContactInfo>() {
            @Override
            public void onItemSelected(ContactInfo item) {
                String number = item.getDisplayValue();
                fromNumber = number;
                updateAttachmentAlpha(fromNumber);
            }
        });
        fragment.showDialog(getChildFragmentManager());
    }

    /**
     * Converts the list synchronously. toList emits one list, so first() returns all mapped
     * entries, or an empty list for empty input.
     */
    private List<ContactInfo> toContactInfos(List<AssignedNumber> numbers) {
        return (List<ContactInfo>) Observable.from(numbers).map(new rx.functions.Func1() {
            @Override
            public Object call(Object item) {
                return toContactInfo((AssignedNumber) item);
            }

            public ContactInfo toContactInfo(AssignedNumber number) {
                ContactInfo contactInfo = new ContactInfo();
                contactInfo.setDisplayField("Number");
                contactInfo.setDisplayValue(number.getNumber());
                return contactInfo;
            }
        }).toList().toBlocking().first();
    }

    /**
     * 1546 brings the chosen template back to onActivityResult.
     */
    private void showTemplateDialog(String moduleId, String objectId) {
        Bundle args = new Bundle();
        args.putString("EXTRA_OBJECT_ID", objectId);
        args.putString("EXTRA_MODULE_ID", moduleId);
        TextMessageTemplateDialogFragment fragment = TextMessageTemplateDialogFragment.newInstance(args);
        fragment.setTargetFragment(this, 1546);
        fragment.showDialog(getFragmentManager());
    }

    /**
     * The dialog receives the current schedule and zone, and 1545 brings the new values back.
     */
    public void showScheduleDialog(DateTime scheduleDateTime, TimeZone scheduleTimeZone) {
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_OPEN_FROM", ScheduleDialogFragment.OpenFrom.TEXT_MESSAGE_CONVERSATION);
        args.putSerializable("EXTRA_SCHEDULE_DATE_TIME", scheduleDateTime);
        args.putSerializable("EXTRA_SCHEDULE_TIME_ZONE", scheduleTimeZone);
        ScheduleDialogFragment fragment = ScheduleDialogFragment.newInstance(args);
        fragment.setTargetFragment(this, 1545);
        fragment.showDialog(getFragmentManager());
    }

    /**
     * Returns null when the id is not in the list.
     */
    private TimeZone findTimeZone(String timeZoneId) {
        for (int i = 0; i < timeZones.size(); i++) {
            TimeZone timeZone = timeZones.get(i);
            if (timeZone.getId().equals(timeZoneId)) {
                return timeZone;
            }
        }
        return null;
    }

    /**
     * Uses the cached time-zone list when it is non-empty; otherwise it fetches the list, and
     * onEvent(TimeZoneListResEvent) fills scheduleTimeZone later.
     */
    private void loadTimeZones() {
        timeZones = AppPreferences.getInstance().getTimeZones();
        if (timeZones != null && timeZones.size() > 0) {
            timeZoneId = AppPreferences.getInstance().getDateTimeSettings().getTimezone();
            scheduleTimeZone = findTimeZone(timeZoneId);
        } else {
            addSubscription(EmailService.getInstance().getTimeZones());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TimeZoneListResEvent event) {
        // Caches the fetched list for later screens and finds the user's zone in it; on error,
        // scheduleTimeZone stays null and the schedule button stays inert.
        if (!event.isError()) {
            TimeZoneListRes res = event.getRes();
            timeZones = res.getTimeZoneList();
            AppPreferences.getInstance().setTimeZones(timeZones);

            timeZoneId = AppPreferences.getInstance().getDateTimeSettings().getTimezone();
            scheduleTimeZone = findTimeZone(timeZoneId);
        }
    }

    private void showMessageMenu(View view, final TextMessage message, final int position) {
        PopupMenu popupMenu = new PopupMenu(getContext(), view);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.f_text_message_conversation_popup_menu_delete:
                        confirmDeleteMessage(message, position);
                        break;
                    case R.id.f_text_message_conversation_popup_menu_retry:
                        retryMessage(message);
                        break;
                    case R.id.f_text_message_conversation_popup_menu_detail:
                        showMessageInfo(message);
                        break;
                    case R.id.f_text_message_conversation_popup_menu_edit:
                        // The edit and reschedule actions both set the target row and message
                        // first, so that the send response replaces that row.
                        editingPosition = position;
                        editingMessage = message;
                        editMessage(message);
                        break;
                    case R.id.f_text_message_conversation_popup_menu_reschedule:
                        editingPosition = position;
                        editingMessage = message;
                        rescheduleMessage(message);
                        break;
                    case R.id.f_text_message_conversation_popup_menu_copy:
                        String copyMessage = message.getMessage();
                        copyMessage = copyMessage == null ? "" : copyMessage;
                        getMainActivity().copyToClipboard(getContext(), copyMessage);
                        Toast.makeText(getContext(), getContext().getString(R.string.data_copied), Toast.LENGTH_SHORT).show();
                        break;
                }
                // Returning false leaves the click unconsumed.
                return false;
            }
        });
        popupMenu.inflate(R.menu.f_text_message_conversation_popup_menu);
        String error = message.getError();
        // Retry is shown only for messages that carry an error text.
        if (error != null && !error.equals("")) {
            popupMenu.getMenu().findItem(R.id.f_text_message_conversation_popup_menu_retry).setVisible(true);
        }

        String result = message.getResult();
        // Edit and reschedule are shown only for messages whose result is "Scheduled", compared
        // case-insensitively.
        if (result != null && result.equalsIgnoreCase("Scheduled")) {
            popupMenu.getMenu().findItem(R.id.f_text_message_conversation_popup_menu_reschedule).setVisible(true);
            popupMenu.getMenu().findItem(R.id.f_text_message_conversation_popup_menu_edit).setVisible(true);
        }

        popupMenu.show();
    }

    private void editMessage(TextMessage message) {
        etMessage.setText(message.getMessage());
        String scheduleDate = message.getScheduleDate();
        // A schedule of "0" or blank means none, so the schedule icon and value are left
        // unchanged.
        if (scheduleDate != null && !scheduleDate.equals("") && !scheduleDate.equals("0")) {
            scheduleDateTime = DateTimeHelper.getInstance().parseApiDateTime(scheduleDate);
            ivReSchedule.setImageResource(R.drawable.ic_schedule_email_24dp);
        }

        uploadAttachments(message);
    }

    private void rescheduleMessage(TextMessage message) {
        etMessage.setText(message.getMessage());
        String scheduleDate = message.getScheduleDate();
        scheduleDateTime = DateTimeHelper.getInstance().parseApiDateTime(scheduleDate);
        ivReSchedule.setImageResource(R.drawable.ic_schedule_email_24dp);
        uploadAttachments(message);
    }

    /**
     * Downloads the message's existing attachments into a textMessage folder in the cache so they
     * can be sent again. Offline, or with no attachments, nothing is fetched and the attachment
     * strip stays as it was.
     */
    private void uploadAttachments(TextMessage message) {
        String path = getContext().getCacheDir() + "/textMessage";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        List<TextMessageAttachment> attachments = message.getAttachments();
        if (attachments != null && attachments.size() > 0) {
            if (isNetworkConnected()) {
                showProgress();
                addSubscription(FileApi.getInstance().downloadAttachments(attachments, dir));
            }
        }
    }

    /**
     * Receives downloaded attachments as a list event and replaces the current attachments with
     * them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(List<FileInfo> fileInfoList) {
        hideProgress();
        attachmentAdapter.clear();
        attachmentAdapter.addItems(fileInfoList);
        updateAttachmentVisibility();
    }

    private void retryMessage(final TextMessage message) {
        showProgress();
        registerFragment(this, AnalyticsEvent.TEXT_MESSAGE_RETRY);
        addSubscription(TextMessageService2.getInstance().retryTextMessage(message.getId()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TextMessageRetryResEvent event) {
        hideProgress();

        // A successful retry reloads the first page so the message's new status shows.
        if (!event.isError()) {
            loadMessages(0, 1);
        } else {
            com.zalbezo.salesmate.webservices.models.Error error = event.getRestError().getError();
            if (error != null) {
                // Error code 5021 shows the server's message; others use the generic display.
                if (error.getCode() == 5021) {
                    showSnackbar(error.getMessage());
                } else {
                    showRestEvent(event);
                }
            } else {
                showRestEvent(event);
            }
        }
    }

    private void showMessageInfo(TextMessage message) {
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_TEXT_MESSAGE", message);
        TextMessageInfoDialogFragment.newInstance(args).showDialog(getFragmentManager());
    }

    /**
     * The blocking progress indicator shows only for page 1. Later pages load while paging
     * scrolls.
     */
    private void loadMessages(int offset, int pageNo) {
        if (pageNo == 1) {
            showProgress();
        }
        addSubscription(TextMessageService2.getInstance().getContactTextMessages(
                textMessagesRequestUuid,
                contactNumber,
                pageNo,
                offset,
                AppPreferences.getInstance().getPageSize()
        ));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TextMessagesResEvent event) {
        // Drops responses to message requests not tagged with this instance's id. Other screens
        // listening for the same event type are kept out this way.
        if (!event.getUuid().equals(textMessagesRequestUuid)) {
            return;
        }
        hideProgress();
        if (!event.isError()) {
            int pageNo = event.getPageNo();
            // A first page resets the list and paging before its rows are added.
            if (pageNo == 1) {
                showTextTab();
            }

            List<TextMessage> contactMessages = event.getTextMessagesRes().getTextMessages();
            if (contactMessages != null) {
                messageAdapter.addItems(contactMessages);
                invalidateMenu();
                // After each page the sender may switch to whichever assigned number the latest
                // message used.
                updateFromNumber();
            }
        } else {
            showSnackbarRes(R.string.something_went_wrong);
        }
    }

    /**
     * Reads the message at index 0. For a received message the assigned number is on the "to"
     * side, otherwise on the "from" side. Example: the latest is received from X to B; B is one of
     * the assigned numbers, so B becomes the sender. No match leaves fromNumber unchanged.
     */
    private void updateFromNumber() {
        if (messageAdapter.getItemCount() > 0) {
            List<TextMessage> textMessages = messageAdapter.getItems();
            TextMessage latestTextMessage = textMessages.get(0);
            String lastMessageFromNumber = latestTextMessage.getFrom();
            String latestTextMessageResult =  latestTextMessage.getResult();
            if (latestTextMessageResult != null
                    && !latestTextMessageResult.equals("")
                    && latestTextMessageResult.equalsIgnoreCase("Received")) {
                lastMessageFromNumber = latestTextMessage.getTo();
            }

            for (int i = 0; i < assignedNumbers.size(); i++) {
                AssignedNumber assignedNumber = assignedNumbers.get(i);
                if (assignedNumber.getNumber().equals(lastMessageFromNumber)) {
                    fromNumber = assignedNumber.getNumber();
                    updateAttachmentAlpha(fromNumber);
                    break;
                }
            }
        }
    }

    private void invalidateMenu() {
        getMainActivity().invalidateOptionsMenu();
    }

    /**
     * Order: contact name, company name, then the other party's number, then the contact number.
     * Example: with no association, a received message shows its from number, and a sent message
     * shows its to number.
     */
    private String getContactDisplayName(TextMessage messageRes) {
        String contactName;
        AssociateContactActivity associateContact = messageRes.getAssociateContact();
        AssociatedCompanyActivity associatedCompany = messageRes.getAssociatedCompany();
        if (associateContact != null) {
            contactName = associateContact.getName();
        } else if (associatedCompany != null) {
            contactName = associatedCompany.getName();
        } else {
            String from;
            String result = messageRes.getResult();
            if (result != null && result.equalsIgnoreCase("received")) {
                from = messageRes.getFrom();
            } else {
                from = messageRes.getTo();
            }
            if (from != null && !from.equals("")) {
                contactName = from;
            } else {
                contactName = messageRes.getContactNumber();
            }
        }

        return contactName;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1545:
                    DateTime dateTime = (DateTime) data.getSerializableExtra("EXTRA_SCHEDULE_DATE_TIME");
                    TimeZone timeZone = (TimeZone) data.getSerializableExtra("EXTRA_SCHEDULE_TIME_ZONE");
                    scheduleDateTime = dateTime;
                    // A returned zone marks the message as scheduled. Without a zone, the icon
                    // resets and the zone falls back to the user's setting, while scheduleDateTime
                    // still takes the returned value.
                    if (timeZone != null) {
                        ivReSchedule.setImageResource(R.drawable.ic_schedule_email_24dp);
                        scheduleTimeZone = timeZone;
                    } else {
                        ivReSchedule.setImageResource(R.drawable.ic_text_message_reschedule);
                        scheduleTimeZone = findTimeZone(timeZoneId);
                    }
                    break;
                case 1546:
                    registerFragment(this, AnalyticsEvent.TEXT_MESSAGE_TEMPLATE);
                    // The template's body replaces the composer text, and the template itself is
                    // kept so its id goes with the next send.
                    template = (TextMessageTemplate) data.getSerializableExtra("EXTRA_TEXT_MESSAGE_TEMPLATE");
                    String body = template.getBody();
                    etMessage.setText(body);

                    break;
                case fileRequestCode:
                    List<FileInfo> fileList = (List<FileInfo>) data.getSerializableExtra("EXTRA_FILES");
                    showProgress();
                    // Large images are compressed off the main thread before being attached
                    Observable.from(fileList).map(new rx.functions.Func1() {
                        @Override
                        public Object call(Object fileInfo) {
                            FileInfo f = (FileInfo) fileInfo;
                            // Only files of at least 1000000 bytes with a jpeg, jpg, png or bmp
                            // extension, matched case-insensitively, are compressed. Example: a
                            // 2500000-byte PHOTO.JPG is compressed and its name, size, path and
                            // MIME type are updated; a 3000000-byte pdf is attached unchanged.
                            if (f.getFileSize() >= 1000000L) {
                                String path = f.getPath();
                                if (path.toLowerCase().endsWith(".jpeg") || path.toLowerCase().endsWith(".jpg") || path.toLowerCase().endsWith(".png") || path.toLowerCase().endsWith(".bmp")) {
                                    File cFile = id.zelory.compressor.Compressor.getDefault(getContext()).compressToFile(new File(f.getPath()));
                                    f.setFileName(cFile.getName());
                                    f.setFileSize(cFile.length());
                                    f.setPath(cFile.getPath());
                                    f.setMimeType(FileUtils2.getMimeType(cFile.getPath()));
                                }
                            }
                            return fileInfo;
                        }
                    }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer() {
                        @Override
                        public void onCompleted() {
                            hideProgress();
                            updateAttachmentVisibility();
                            updateSendButton();
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideProgress();
                            updateAttachmentVisibility();
                            updateSendButton();
                            showSnackbarRes(R.string.something_went_wrong);
                        }

                        @Override
                        public void onNext(Object o) {
                            FileInfo f = (FileInfo) o;
                            addFile(f);
                        }

                        private void addFile(FileInfo f) {
                            attachmentAdapter.addItem(f, true);
                        }
                    });
                    break;
                case 1547:
                    CreateContactCompanyActionDialogFragment.ContactCompanyAction action = (CreateContactCompanyActionDialogFragment.ContactCompanyAction) data.getSerializableExtra("EXTRA_ACTION");
                    // Either choice opens a sub-form prefilled with the conversation's number.
                    switch (action) {
                        case ADD_CONTACT:
                            showGenericError(SubFormDialogFragment.FormType.CREATE_CONTACT);
                            break;
                        case ADD_COMPANY:
                            showGenericError(SubFormDialogFragment.FormType.CREATE_COMPANY);
                            break;
                        default:
                            break;
                    }
                    break;
                case 1001:
                    SubFormDialogFragment.FormType formType = (SubFormDialogFragment.FormType) data.getSerializableExtra("EXTRA_FORM_TYPE");
                    switch (formType) {
                        // A created contact or company becomes the conversation's association in
                        // memory. The title changes and the menu is refreshed, which hides the add
                        // item.
                        case CREATE_CONTACT:
                            String contactId = data.getStringExtra("EXTRA_CONTACT_ID");
                            String contactName = data.getStringExtra("EXTRA_CONTACT_NAME");
                            AssociateContactActivity activity = new AssociateContactActivity();
                            activity.setName(contactName);
                            activity.setId(contactId);
                            textMessage.setAssociateContact(activity);
                            setTitle(contactName);
                            invalidateMenu();

                            break;
                        case CREATE_COMPANY:
                            String companyId = data.getStringExtra("EXTRA_COMPANY_ID");
                            String companyName = data.getStringExtra("EXTRA_COMPANY_NAME");
                            AssociatedCompanyActivity aActivity = new AssociatedCompanyActivity();
                            aActivity.setId(companyId);
                            aActivity.setName(companyName);
                            textMessage.setAssociatedCompany(aActivity);
                            setTitle(companyName);
                            invalidateMenu();
                            break;
                        default:
                            break;
                    }
                    break;
                case 1548:
                    BlockNumberQuickActionBottomSheet.BlockAction blockAction = (BlockNumberQuickActionBottomSheet.BlockAction) data.getSerializableExtra("EXTRA_ACTION");
                    // The block sheet's choices: block goes through a confirmation dialog first,
                    // while unblock and delete go straight to their handlers.
                    switch (blockAction) {
                        case BLOCK_NUMBER:
                            showBlockConfirmation();
                            break;
                        case UN_BLOCK_NUMBER:
                            unblockNumber();
                            break;
                        case DELETE_CONVERSATION:
                            confirmDeleteConversation();
                            break;
                        default:
                            break;
                    }
                    break;
                // 1549 is the confirmation from showBlockConfirmation, so the block request is
                // sent only after the user confirms.
                case 1549:
                    blockNumber();
                    break;
            }
        }
    }

    private void showBlockConfirmation() {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder()
                .setTitleRes(R.string.block_this_number)
                .setMessageRes(R.string.block_number_confirmation)
                .setPositiveRes(R.string.block)
                .setButtonColor(R.color.email_delete)
                .setNegativeRes(R.string.cancel);
        AlertDialogFragment alert = AlertDialogFragment.newInstance(builder);
        alert.setTargetFragment(this, 1549);
        alert.show(getFragmentManager(), "");
    }

    /**
     * Requires the number to be in the local block list. It removes that entry and updates the
     * banner right after starting the request, without waiting for a response.
     */
    private void unblockNumber() {
        if (isNetworkConnected()) {
            BlockNumber number = AppPreferences.getInstance().getBlockNumber(contactNumber);
            addSubscription(TwilioWebService.getInstance().sendCallFeedback(number.getId()));
            AppPreferences.getInstance().removeBlockNumber(number.getId());
            hideAttachmentPanel();
            showSnackbar(getString(R.string.number_unblock_success_msg));
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * On success, onEvent(BlockNumberResEvent) adds the returned numbers to the local list and
     * shows the banner.
     */
    private void blockNumber() {
        if (isNetworkConnected()) {
            showProgress();
            List<String> numbers = Arrays.asList(contactNumber);
            addSubscription(TwilioWebService.getInstance().blockNumbers(blockNumberRequestUuid, numbers));
        } else {
            showInternetNotAvailableError();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BlockNumberResEvent event) {
        if (!event.getUuid().equals(blockNumberRequestUuid)) {
            return;
        }
        hideProgress();
        if (!event.isError()) {
            List<BlockNumber> numbers = event.getBlockNumberRes().getBlockNumbers();
            AppPreferences.getInstance().addBlockNumbers(numbers);
            hideAttachmentPanel();
            showSnackbar(getString(R.string.number_block_success_msg));
        } else {
            showRestEvent(event);
        }
    }

    /**
     * Builds a one-field prefill with the conversation's number: the mobile field for a contact,
     * or the first phone-type company field for a company. It then opens the sub-form for that
     * type.
     */
    public void showGenericError(SubFormDialogFragment.FormType formType) {
        String contactNumber = textMessage.getContactNumber();
        List<AbstractMap.SimpleEntry<String, ValueField>> formFields = new ArrayList<>();
        AbstractMap.SimpleEntry<String, ValueField> field = null;
        switch (formType) {
            case CREATE_CONTACT:
                field = new AbstractMap.SimpleEntry<>("mobile", ValueField.create(contactNumber));
                break;
            case CREATE_COMPANY:
                String key = getCompanyPhoneFieldName();
                field = new AbstractMap.SimpleEntry<>(key, ValueField.create(contactNumber));
                break;
            default:
                break;
        }
        formFields.add(field);
        getMainActivity().showSubFormWithEntries(this, formFields, formType);
    }

    /**
     * Returns the first company field whose type is PHONE or MOBILE, or an empty string when there
     * is none.
     */
    private String getCompanyPhoneFieldName() {
        List<FormField> companyFields = AppPreferences.getInstance().getEditableFieldRes().getCompanyFieldList();
        String key = "";
        for (FormField formField : companyFields) {
            if (formField.getDataType() == FieldDataType.PHONE || formField.getDataType() == FieldDataType.MOBILE) {
                key = formField.getFieldName();
                break;
            }
        }
        return key;
    }

    private void checkStoragePermission() {
        requestStoragePermission(getContext());
    }

    private void requestStoragePermission(Context context) {
        // Runtime permission checks apply from Android M onward; older versions grant storage at
        // install, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionDeniedDialog dialog = PermissionDeniedDialog.Builder.create(context)
                    .setTitleRes(R.string.permission_denied)
                    .setMessageRes(R.string.file_upload_storage_permission)
                    .setPositiveTextRes(android.R.string.ok)
                    .setIconRes(R.mipmap.ic_launcher)
                    .setPermissionListener(new PermissionDeniedDialog.OnPermissionResultListener() {
                        @Override
                        public void onPermissionResult(com.karumi.dexter.listener.PermissionGrantedResponse result) {
                            showUploadPicker();
                        }
                    }).build();
            // A new check starts only when Dexter has no request in progress, so repeated taps
            // during a check do nothing.
            if (!com.karumi.dexter.Dexter.isRequestOngoing()) {
                com.karumi.dexter.Dexter.checkPermissions(dialog, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            showUploadPicker();
        }
    }

    private void showUploadPicker() {
        Bundle args = new Bundle();
        // Offers camera, gallery and file explorer, allows several picks, and results come back
        // under fileRequestCode.
        List<UploadPictureDialogFragment.PickerAction> actions = Arrays.asList(
                UploadPictureDialogFragment.PickerAction.CAMERA,
                UploadPictureDialogFragment.PickerAction.GALLERY,
                UploadPictureDialogFragment.PickerAction.FILE_EXPLORER);
        args.putSerializable("EXTRA_ACTION_TO_SHOW", (Serializable) actions);
        args.putBoolean("EXTRA_ALLOW_MULTIPLE", true);

        UploadPictureDialogFragment fragment = UploadPictureDialogFragment.newInstance(args);
        fragment.setTargetFragment(this, fileRequestCode);
        fragment.show(getFragmentManager(), "");
    }

    private void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The call-end dialog is offered only when the user can both add and edit in the Task
        // module.
        Module task = AppPreferences.getInstance().getModuleByName("Task");
        if (task.isCanAdd() && task.isCanEdit()) {
            // The 500 ms delay gives the call-log broadcast time to set callDuration. The dialog
            // shows once, when a cellular call from this screen ended with a non-zero duration
            // while the fragment is visible, and then the flags are cleared.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!awaitingCallEnd || callDuration == 0) {
                        return;
                    }
                    if (!isVisible()) {
                        return;
                    }
                    showCallEndDialog(pendingCallNumber, callDuration);
                    callDuration = 0;
                    awaitingCallEnd = false;
                }
            }, 500);
        }

    }

    /**
     * Shown only when online; offline, nothing is shown, although onResume still clears the
     * pending call state.
     */
    public void showCallEndDialog(String number, long callDuration) {
        if (isNetworkConnected()) {
            Bundle args = new Bundle();
            args.putString("EXTRA_NUMBER", number);
            args.putLong("EXTRA_DURATION", callDuration);

            OutgoingCallEndNetworkDialogFragment.newInstance(args).showDialog(getFragmentManager());
        }
    }

    @Override
    public void onDestroyView() {
        if (AppPreferences.getInstance().isCallMonitoring()) {
            getContext().unregisterReceiver(callEndReceiver);
        }
        super.onDestroyView();
    }

    /**
     * Within restoreArguments, only the four contact and edit sources and RESCHEDULE change setup;
     * every other value takes the default branch.
     */
    public enum OpenSource {
        TEXT_MESSAGES_EDIT,
        TEXT_MESSAGE_DETAIL_EDIT,
        CONTACT_DETAIL,
        CONTACT_CARD,
        COMPANY_DETAIL,
        COMPANY_CARD,
        DEAL_DETAIL,
        NOTIFICATION,
        REPLY,
        RESCHEDULE,
        GEO_LOCATION_MAP,
        VOICE_CALL_DETAIL,
        NOTIFICATION_CENTER,
        TIMELINE
    }
}
