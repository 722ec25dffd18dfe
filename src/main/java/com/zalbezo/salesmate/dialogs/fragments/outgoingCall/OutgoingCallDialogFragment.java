/*
 * Runs one live voice call in a full-screen dialog, working through the shared CallManager
 * singleton. onActivityCreated reads the arguments, then places an outgoing call, attaches to the
 * existing one, or looks up an incoming caller, and finally wires the buttons for mute, hold,
 * audio routing, dialpad digits, recording, voicemail drop and transfer. Caller details arrive as
 * EventBus events and are drawn into the header. CallManager callbacks set callInProgress,
 * callEnded and callSeconds, which notifyWhenLaidOut uses to choose between the end-of-call dialog
 * and a plain dismiss. onPause and onResume use endDialogPending to hold that dialog back while
 * the screen is in the background, and onDismiss hands a still-live call back to CallManager.
 */
package com.zalbezo.salesmate.dialogs.fragments.outgoingCall;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.calls.CallManager;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.SelectAudioDeviceDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.UpgradePlanDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.VoiceMailDropSelectionDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.callTransfer.CallTransferSelectUserDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.callTransfer.CallTransferTalkWithUserDialogFragment;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.CallOptionView;
import com.zalbezo.salesmate.views.DialpadView;
import com.zalbezo.salesmate.views.TransferredFromView;
import com.zalbezo.salesmate.webservices.api.CompanyWebService;
import com.zalbezo.salesmate.webservices.api.TwilioWebService;
import com.zalbezo.salesmate.webservices.api.VoiceService;
import com.zalbezo.salesmate.webservices.events.CallTransferInboundCallEvent;
import com.zalbezo.salesmate.webservices.events.CompanySearchResEvent;
import com.zalbezo.salesmate.webservices.events.TwilioBlindTransferResEvent;
import com.zalbezo.salesmate.webservices.events.TwilioCallDetailResEvent;
import com.zalbezo.salesmate.webservices.events.VoicemailDropResEvent;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.AssignedNumber;
import com.zalbezo.salesmate.webservices.models.AudioOutput;
import com.zalbezo.salesmate.webservices.models.Company;
import com.zalbezo.salesmate.webservices.models.GlobalSearchResult;
import com.zalbezo.salesmate.webservices.models.SubscriptionDetail;
import com.zalbezo.salesmate.webservices.models.TaskLogType;
import com.zalbezo.salesmate.webservices.models.TwilioCallDetail;
import com.zalbezo.salesmate.webservices.models.TwilioNumber;
import com.zalbezo.salesmate.webservices.models.UserTalkOption;
import com.zalbezo.salesmate.webservices.models.Voicemail;
import com.zalbezo.salesmate.webservices.reqres.AssignedNumberRes;
import com.zalbezo.salesmate.webservices.reqres.TwilioCallDetailRes;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.twilio.audioswitch.AudioDevice;
import com.twilio.audioswitch.AudioSwitch;
import com.twilio.voice.Call;
import com.twilio.voice.CallException;
import com.twilio.voice.CallInvite;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Func1;

/**
 * titleRes is given the dialog's layout resource, and showHomeUp is off, so no up arrow is shown.
 */
@ToolbarConfig(titleRes = R.layout.df_outgoing_call, showHomeUp = false)
public class OutgoingCallDialogFragment extends BaseDialogFragment {

    /**
     * Holds the regular call controls; it is hidden while dialpadView is shown, and shown again
     * when the dialpad closes.
     */
    @BindView(R.id.df_outgoing_call_ll_container)
    LinearLayout llContainer;
    @BindView(R.id.df_outgoing_call_iv_call_end)
    AppCompatImageView btnCallEnd;
    /**
     * Its alpha is the only enabled flag: 1.0 lets the click listener act, and 0.5 makes clicks do
     * nothing. Inbound calls keep it at 0.5.
     */
    @BindView(R.id.df_outgoing_call_iv_vm)
    CallOptionView btnVM;
    /**
     * Banner naming the user a call was transferred from, filled from EXTRA_CALL_TRANSFER_FROM or
     * from a CallTransferInboundCallEvent.
     */
    @BindView(R.id.df_outgoing_call_v_transferred_from)
    TransferredFromView vTransferredView;

    /**
     * Starts with the dialed number and is replaced only by a non-empty contact or company name;
     * its final text goes to the end dialog and to CallManager on dismiss.
     */
    @BindView(R.id.df_outgoing_call_tv_name)
    AppTextView tvTitle;
    @BindView(R.id.df_outgoing_call_tv_designation_company_name)
    AppTextView tvDesc;
    @BindView(R.id.df_outgoing_call_cov_mute)
    CallOptionView btnMute;
    /**
     * Shows the icon and label of the current audio route and opens the device picker;
     * updateAudioDeviceIcon is its only writer.
     */
    @BindView(R.id.df_outgoing_call_cov_speaker)
    CallOptionView btnSpeaker;
    @BindView(R.id.df_outgoing_call_cov_note)
    CallOptionView btnAddNote;
    /**
     * Stays hidden until the first timer tick makes it visible.
     */
    @BindView(R.id.df_outgoing_call_tv_call_timer)
    AppTextView tvSeconds;
    @BindView(R.id.df_outgoing_call_cov_hold)
    CallOptionView btnHold;
    @BindView(R.id.df_outgoing_call_iv_profile)
    RoundedImageView ivContactImage;
    /**
     * Disabled until the call connects, because transfers need a connected call.
     */
    @BindView(R.id.df_outgoing_call_cov_transfer)
    CallOptionView btnCallTransfer;
    @BindView(R.id.df_outgoing_call_v_dialpadview)
    DialpadView dialpadView;
    @BindView(R.id.df_outgoing_call_cov_dial_pad)
    CallOptionView btnDialpad;
    /**
     * Starts disabled in onActivityCreated; it is enabled by updateRecordingButton or by a
     * CallManager result of "start".
     */
    @BindView(R.id.df_outgoing_call_iv_recording)
    CallOptionView btnCallRecording;
    /**
     * Made visible only when the call's To number matches one of the stored assigned numbers.
     */
    @BindView(R.id.df_outgoing_call_tv_to_alias)
    AppTextView tvToAlias;

    /**
     * Per-instance tag for the incoming-call detail lookup; onEvent(TwilioCallDetailResEvent)
     * shows the To alias only for responses carrying this tag.
     */
    private final String callDetailUuid = UUID.randomUUID().toString();
    /**
     * Static tag for the detail lookup made after an outbound call connects; responses with this
     * tag update the caller info but never the alias.
     */
    public static final String detailRequestUuid = UUID.randomUUID().toString();
    /**
     * Tags blind-transfer requests so that onEvent(TwilioBlindTransferResEvent) ignores responses
     * it did not ask for.
     */
    private final String transferUuid = UUID.randomUUID().toString();
    /**
     * Static, so every instance shares one value; the company search response handler accepts only
     * this tag.
     */
    public final static String companySearchUuid = UUID.randomUUID().toString();
    /**
     * Read from EXTRA_OPEN_FROM and required: the switch in onActivityCreated throws
     * NullPointerException on a null enum. It picks which extra arguments are read and how the
     * call is started.
     */
    private OutgoingCallDialogFragment.OpenFromType openFrom;
    /**
     * Target-fragment request codes that onActivityResult matches. They must stay distinct from
     * each other and from the literal 100 that the note dialog uses.
     */
    private final int transferRequestCode = 121;
    private final int voicemailRequestCode = 222;
    /**
     * Seeded from CallManager, replaced by the note dialog's result, and passed on to the end
     * dialog, or back to CallManager on dismiss.
     */
    private String notes = "";
    /**
     * Snapshot of CallManager's call taken during setup; null tells makeCall to start a new call.
     * The button handlers re-read CallManager.getCall() instead.
     */
    private Call call;
    /**
     * May stay null until a detail response arrives. While it is null, transfers and
     * talk-with-user do nothing, and the end dialog is skipped in favour of a plain dismiss.
     */
    private TwilioCallDetail callDetail;
    private com.zalbezo.salesmate.webservices.models.Module taskModule;
    /**
     * These four fields are filled only when the dialog is opened from TASK_INFO or
     * TASK_INFO_CARD. A non-empty taskId sends the end flow down the task variant.
     */
    private String taskId;
    private String taskDescription;
    private String taskType;
    private TaskLogType taskLogType;
    /**
     * Becomes "Inbound" only for INCOMING_CALL. The inbound value keeps voicemail dimmed and skips
     * the post-connect detail lookup.
     */
    private String callType = "Outbound";
    /**
     * Set in notifyWhenLaidOut before the disconnect, so onResume can still read the sid after
     * CallManager lets go of the call.
     */
    private Call activeCall;
    /**
     * True from onPause until onResume or an end-button tap. While it is true, notifyWhenLaidOut
     * schedules nothing and leaves the end dialog to onResume.
     */
    private boolean endDialogPending = false;
    /**
     * Set to "Left voicemail" when a drop request is sent and reset to "" if that request fails;
     * it reaches the end dialog as EXTRA_OUTCOME.
     */
    private String callOutcome = "";
    /**
     * Captured in onAttach. showCallEndDialog uses it instead of getActivity(), because it can run
     * from a delayed Handler.
     */
    private FragmentActivity activity;
    /**
     * References to child dialogs, kept so that notifyWhenLaidOut can dismiss any that are still
     * open when the call ends.
     */
    CallTransferSelectUserDialogFragment transferUserDialog;
    CallTransferTalkWithUserDialogFragment talkWithUserDialog;
    VoiceMailDropSelectionDialogFragment voiceMailDialog;
    private OutgoingCallNoteDialogFragment noteDialog;
    /**
     * Deal id and name pair, present only for DEAL_INFO and DEAL_INFO_CARD opens; it is passed on
     * to the end dialog and to CallManager.
     */
    private AbstractMap.SimpleEntry<String, String> dealEntry;
    private AudioManager audioManager;
    /**
     * Last image path handed to a show*Details method; onDismiss passes it to the call head.
     */
    private String contactImagePath;
    /**
     * The assigned number object from AppPreferences. Its recording flag is read and written in
     * place by the quick-call setup, makeCall and the recording button.
     */
    private AssignedNumber assignedNumber;

    /**
     * Writes EXTRA_CALL_CONNECTION_STATUS into the caller's own bundle and uses that bundle as the
     * arguments. Passing true makes setup treat the call as already connected.
     */
    public static OutgoingCallDialogFragment newInstance(Bundle bundle, boolean callConnectionStatus) {
        OutgoingCallDialogFragment fragment = new OutgoingCallDialogFragment();
        bundle.putBoolean("EXTRA_CALL_CONNECTION_STATUS", callConnectionStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen normal style with a translucent AppCompat theme.
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }

    @Override
    public void onAttach(Context context) {
        // The host must be a FragmentActivity, otherwise this cast throws ClassCastException.
        activity = (FragmentActivity) context;
        super.onAttach(context);
    }

    /**
     * Order matters in this setup: the view must exist for matchParentLayout, audioManager must be
     * set before the connection branch uses it, the listener is registered before any call starts,
     * and button listeners are attached last.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AudioSwitch audioSwitch = CallManager.getInstance().getAudioSwitch();
        // With no AudioSwitch yet, one is started; otherwise the speaker button reflects the
        // device that is already selected.
        if (audioSwitch == null) {
            CallManager.getInstance().startAudioSwitch();
        } else {
            AudioDevice selectedAudioDevice = audioSwitch.getSelectedAudioDevice();
            if (selectedAudioDevice != null) {
                updateAudioDeviceIcon(selectedAudioDevice);
            }
        }
        taskModule = AppPreferences.getInstance().getModuleByName("Task");
        String callTitle = getArguments().getString("EXTRA_OUTGOING_TO_NUMBER");
        openFrom = (OpenFromType) getArguments().getSerializable("EXTRA_OPEN_FROM");
        notes = CallManager.getInstance().getNoteContent();
        assignedNumber = AppPreferences.getInstance().getAssignedNumber();
        String transferFrom = getArguments().getString("EXTRA_CALL_TRANSFER_FROM");
        if (transferFrom != null && !transferFrom.equals("")) {
            vTransferredView.updateUser(transferFrom);
        }
        // Layout tweak, volume stream and audio manager are set up before the connection-status
        // branch, which calls audioManager.
        matchParentLayout();
        initVolumeControl();
        initAudioManager();
        // An already connected call gets the connected state and enabled transfer and voicemail. A
        // new call starts with the mic unmuted, the speakerphone off, and those controls disabled.
        if (getArguments().getBoolean("EXTRA_CALL_CONNECTION_STATUS")) {
            onCallConnected();
            setTransferEnabled(true);
            btnVM.setAlpha(1.0f);
        } else {
            setTransferEnabled(false);
            audioManager.setMicrophoneMute(false);
            audioManager.setSpeakerphoneOn(false);
            btnVM.setAlpha(0.5f);
        }

        switch (openFrom) {
            case DEAL_INFO:
            case DEAL_INFO_CARD:
                dealEntry = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_DEAL_ID");
                break;
            case TASK_INFO:
            case TASK_INFO_CARD:
                taskId = getArguments().getString("EXTRA_TASK_ID");
                taskDescription = getArguments().getString("EXTRA_DESCRIPTION");
                taskType = getArguments().getString("EXTRA_TASK_TYPE");
                taskLogType = (TaskLogType) getArguments().getSerializable("EXTRA_TASK_NEED_ADD_OR_UPDATE");
                break;
            case QUICK_CALL:
                // save the call recording preference
                boolean recording = getArguments().getBoolean("EXTRA_CALL_RECORDING");
                // Written onto the shared AssignedNumber object, so makeCall's recording flag and
                // the recording button both follow the quick-call choice.
                assignedNumber.setRecordingEnabled(recording);
                break;
        }
        tvTitle.setText(callTitle);
        // Takes the current call and cached detail from CallManager and makes callListener the
        // receiver of its call events.
        call = CallManager.getInstance().getCall();
        callDetail = CallManager.getInstance().getCallDetail();
        CallManager.getInstance().setCallListener(callListener);
        if (openFrom == OpenFromType.INCOMING_CALL) {
            btnVM.setAlpha(0.5f);
            callType = "Inbound";
            CallInvite callInvite = getArguments().getParcelable("EXTRA_CALL_INVITE");
            // A cached detail is shown directly; otherwise a lookup by the invite's call SID is
            // sent, tagged with callDetailUuid.
            if (callDetail == null) {
                addSubscription(TwilioWebService.getInstance().getCallDetail(callDetailUuid, callInvite.getCallSid(), callType));
            } else {
                showCallerInfo(callDetail);
                showToAlias(callDetail);
            }
        } else if (openFrom == OpenFromType.QUICK_CALL) {
            String fromNumber = getArguments().getString("EXTRA_OUTGOING_FROM_NUMBER");
            makeCall(callTitle, fromNumber);
        } else {
            String fromNumber = assignedNumber.getNumber();
            makeCall(callTitle, fromNumber);
        }
        // The mute button mirrors the system microphone state rather than a flag kept here.
        boolean voiceMuted = audioManager.isMicrophoneMute();
        updateMuteButton(voiceMuted);
        String callResult = CallManager.getInstance().getCallResult();
        btnCallRecording.setEnabled(false);
        if (call != null)
            updateHoldButton(call.isOnHold());
        // CallManager's callResult records recording toggles from this screen. "start" shows the
        // recording look with the button enabled; "stopped" shows the idle look and keeps it
        // disabled; "" lets updateRecordingButton decide from the assigned number's flag.
        if (call != null && !callResult.equals("")) {
            if (callResult.equals("stopped")) {
                btnCallRecording.setIconDrawable(R.drawable.ic_recording);
                btnCallRecording.setIconBackground(R.drawable.drw_light_blue_rounded);
            } else if (callResult.equals("start")) {
                btnCallRecording.setIconDrawable(R.drawable.ic_recording_started);
                btnCallRecording.setIconBackground(R.drawable.drw_white_rounded);
                btnCallRecording.setEnabled(true);
            }

        } else if (call != null && callResult.equals("")) {
            updateRecordingButton();
        }
        setListeners();
    }

    /**
     * Builds an AudioOutput list in the same order as availableAudioDevices, so a position chosen
     * in the picker maps straight back to the device. Nothing opens if there is no AudioSwitch or
     * no selected device.
     */
    private void showAudioDevices() {
        AudioSwitch audioSwitch = CallManager.getInstance().getAudioSwitch();
        if (audioSwitch != null) {
            AudioDevice selectedDevice = audioSwitch.getSelectedAudioDevice();
            List<AudioDevice> availableAudioDevices = audioSwitch.getAvailableAudioDevices();
            if (selectedDevice != null) {
                // indexOf gives -1 when the selected device is not in the list, and that value is
                // passed to the picker unchanged.
                int selectedDeviceIndex = availableAudioDevices.indexOf(selectedDevice);
                List<AudioOutput> audioDevices = new ArrayList<>();
                for (AudioDevice device : availableAudioDevices) {
                    String deviceName = device.getName();
                    // Device subclasses outside the four checked here are shown as EARPIECE.
                    AudioOutput.AudioDeviceType audioDeviceType = AudioOutput.AudioDeviceType.EARPIECE;
                    if (device instanceof AudioDevice.BluetoothHeadset) {
                        audioDeviceType = AudioOutput.AudioDeviceType.BLUETOOTH_HEADSET;
                    } else if (device instanceof AudioDevice.WiredHeadset) {
                        audioDeviceType = AudioOutput.AudioDeviceType.WIRED_HEADSET;
                    } else if (device instanceof AudioDevice.Earpiece) {
                        audioDeviceType = AudioOutput.AudioDeviceType.EARPIECE;
                    } else if (device instanceof AudioDevice.Speakerphone) {
                        audioDeviceType = AudioOutput.AudioDeviceType.SPEAKERPHONE;
                    }
                    AudioOutput audioOutput = new AudioOutput(deviceName, audioDeviceType);
                    audioDevices.add(audioOutput);
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA_AUDIO_DEVICES", (Serializable) audioDevices);
                bundle.putInt("EXTRA_POSITION", selectedDeviceIndex);

                SelectAudioDeviceDialogFragment selectAudioDeviceDialogFragment = SelectAudioDeviceDialogFragment.newInstance(bundle);
                selectAudioDeviceDialogFragment.setLoadListener(new SelectAudioDeviceDialogFragment.OnAudioDeviceSelectedListener() {
                    @Override
                    public void onAudioDeviceSelected(int position, AudioOutput audioOutput) {
                        // Bounds check, because the device list may have shrunk since the picker
                        // was built.
                        if (availableAudioDevices.size() > position) {
                            AudioDevice device = availableAudioDevices.get(position);
                            updateAudioDeviceIcon(device);
                            audioSwitch.selectDevice(device);
                        }
                    }
                });
                selectAudioDeviceDialogFragment.showDialog(getFragmentManager());
            }
        }
    }

    /**
     * Maps the device subclass to an icon and a short label. Any other subclass keeps the earpiece
     * icon with the device's own name.
     */
    private void updateAudioDeviceIcon(AudioDevice audioDevice) {
        String deviceName = audioDevice.getName();
        int audioDrawable = R.drawable.ic_earpiece;
        if (audioDevice instanceof AudioDevice.BluetoothHeadset) {
            audioDrawable = R.drawable.ic_bluetooth;
            deviceName = "Bluetooth";
        } else if (audioDevice instanceof AudioDevice.WiredHeadset) {
            audioDrawable = R.drawable.ic_wired_headset;
            deviceName = "Headset";
        } else if (audioDevice instanceof AudioDevice.Earpiece) {
            audioDrawable = R.drawable.ic_earpiece;
            deviceName = "Earpiece";
        } else if (audioDevice instanceof AudioDevice.Speakerphone) {
            audioDrawable = R.drawable.ic_speaker;
            deviceName = "Speaker";
        }
        btnSpeaker.setIconDrawable(audioDrawable);
        btnSpeaker.setIconText(deviceName);
    }

    /**
     * Outbound only: alpha 1.0 is what the voicemail click listener checks before it acts.
     */
    private void enableVoicemail() {
        if (callType != null)
            if (!callType.equalsIgnoreCase("Inbound")) {
                btnVM.setAlpha(1.0f);
            }
    }

    /**
     * The returned subscription is not kept. Any response still reaches
     * onEvent(TwilioCallDetailResEvent), which stores and shows the detail.
     */
    private void updateCallType(String callSid, String callType) {
        TwilioWebService.getInstance().getCallDetail(detailRequestUuid, callSid, callType);
    }

    /**
     * Receives CallManager's call state callbacks; the ringing and reconnect callbacks do nothing
     * here.
     */
    CallManager.CallListener callListener = new CallManager.CallListener() {
        @Override
        public void onCallConnectFailure(Call call, CallException e) {
            callInProgress = false;
            notifyWhenLaidOut();

        }

        @Override
        public void onCallRinging(Call call) {

        }

        @Override
        public void onCallConnected(Call call) {
            OutgoingCallDialogFragment.this.onCallConnected();
            updateRecordingButton();
            setTransferEnabled(true);
            enableVoicemail();
            timber.log.Timber.e("SID : " + call.getSid());
            String callSid = call.getSid();
            // Inbound details were already fetched at setup, so only outbound calls look them up
            // by the new SID.
            if (callType != null)
                if (!callType.equalsIgnoreCase("Inbound"))
                    updateCallType(callSid, callType);
        }

        @Override
        public void onCallReconnecting(Call call, CallException e) {

        }

        @Override
        public void onCallReconnected(Call call) {

        }

        @Override
        public void onCallDisconnected(Call call, CallException e) {
            callInProgress = false;
            callEnded = true;
            timber.log.Timber.w("on Disconnected :  Outgoing call Dialog Fragment");
            if (call.getState() == Call.State.DISCONNECTED) {
                notifyWhenLaidOut();
            }
        }
    };

    /**
     * Turns on the recording look only when the assigned number records, but always enables the
     * button so the user can toggle it.
     */
    private void updateRecordingButton() {
        if (assignedNumber.isRecordingEnabled()) {
            btnCallRecording.setIconDrawable(R.drawable.ic_recording_started);
            btnCallRecording.setIconBackground(R.drawable.drw_white_rounded);
            btnCallRecording.setSelected(true);
        }
        btnCallRecording.setEnabled(true);
    }

    private void setTransferEnabled(boolean enabled) {
        btnCallTransfer.setEnabled(enabled);
    }

    /**
     * With no call yet, starts one with the assigned number's recording flag. With an existing
     * call, it redraws cached info, using the call detail first and the search result only when no
     * detail exists.
     */
    private void makeCall(String toNumber, String fromNumber) {
        timber.log.Timber.e("Making outgoing call");
        GlobalSearchResult searchResult = CallManager.getInstance().getSearchResult();
        if (call == null) {
            boolean recording = assignedNumber.isRecordingEnabled();
            CallManager.getInstance().startCall(getContext(), fromNumber, toNumber, recording, callListener);
        } else {

            if (callDetail != null) {
                showCallerInfo(callDetail);
            } else if (searchResult != null) {
                showSearchResult(searchResult);
            }
        }
    }

    /**
     * Making the dialog cancelable lets a back press dismiss it; onDismiss then turns the live
     * call into a call head.
     */
    private void onCallConnected() {
        callInProgress = true;
        setCancelable(true);
    }

    private void initAudioManager() {
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Volume keys control the voice call stream while this dialog is shown.
     */
    private void initVolumeControl() {
        getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    /**
     * Makes the first child of the root layout fill its parent.
     */
    private void matchParentLayout() {
        ((RelativeLayout) getView()).getChildAt(0).setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }


    /**
     * imagePath, designation and company must be non-null because equals is called on them. An
     * empty path skips loading but is still recorded for the call head.
     */
    private void showContactDetails(String callTitle, String company, String designation, String imagePath) {
        contactImagePath = imagePath;
        if (!imagePath.equals("")) {
            ImageLoader.getInstance().load(getContext())
                    .url(imagePath)
                    .placeholder(R.drawable.ic_no_contact_found)
                    .into(ivContactImage);
        }
        String desc = buildDescription(designation, company);
        DrawableUtils.setHtmlTextOrHide(tvDesc, desc);
        // Only a non-empty name replaces the title, so the dialed number stays when the name is
        // unknown.
        if (callTitle != null && !callTitle.equals(""))
            tvTitle.setText(callTitle);
    }

    /**
     * Same rules as showContactDetails, with the website line as the description.
     */
    private void showCompanyDetails(String name, String website, String imagePath) {
        contactImagePath = imagePath;
        if (!imagePath.equals("")) {
            ImageLoader.getInstance().load(getContext())
                    .url(imagePath)
                    .placeholder(R.drawable.ic_no_contact_found)
                    .into(ivContactImage);
        }
        DrawableUtils.setHtmlTextOrHide(tvDesc, website);
        if (name != null && !name.equals(""))
            tvTitle.setText(name);
    }

    /**
     * Examples: 75 gives "01:15"; 3725 gives hours 1, minutes 2, seconds 5, so "1:02:05". Hours
     * wrap at 24, so 90000 seconds (25 h) gives "1:00:00".
     */
    public static String formatDuration(long elapsedSeconds) {
        long seconds = elapsedSeconds % 60;
        long minutes = (elapsedSeconds / 60) % 60;
        long hours = (elapsedSeconds / 3600) % 24;

        String time;
        if (hours > 0) {
            time = String.format("%d:%02d:%02d", hours, minutes, seconds);
        } else {
            time = String.format("%02d:%02d", minutes, seconds);
        }

        return time;
    }

    /**
     * Both arguments must be non-null. Designation D and company C give "D", a grey HTML bullet
     * span, then "C"; if only one is non-empty it appears alone without the bullet, and if both
     * are empty the result is "".
     */
    private String buildDescription(String designation, String company) {
        StringBuilder sb = new StringBuilder();
        if (!designation.equals(""))
            sb.append(designation);
        if (!designation.equals("") && !company.equals(""))
            sb.append("<font color=\"#B1B9CC\"> \u2022 </font>");
        if (!company.equals(""))
            sb.append(company);
        return sb.toString();
    }

    /**
     * callInProgress is true from connect until a failure or a disconnect. callEnded is set on
     * disconnect or by the end button, and together they decide whether onDismiss builds a call
     * head.
     */
    private boolean callInProgress;
    private boolean callEnded;


    /**
     * Captures the call before disconnecting so its SID is still available. If a call existed and
     * at least one second was counted, the end dialog is scheduled, unless the screen is paused.
     * Otherwise the dialog dismisses at once with no end dialog.
     */
    public void notifyWhenLaidOut() {
        activeCall = CallManager.getInstance().getCall();
        CallManager.getInstance().disconnect();
        timber.log.Timber.e("seconds : " + callSeconds);
        if (activeCall != null && callSeconds > 0) {
            String sid = activeCall.getSid();
            // While paused, nothing is scheduled here; onResume shows the end dialog from
            // activeCall instead.
            if (!endDialogPending) {
                // new Handler() binds to the calling thread's Looper. The 500 ms delay runs the
                // cleanup and the end dialog after the current callback has returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        timber.log.Timber.e("Outgoing call dialog fragment close");
                        // Closes child dialogs that are still open, so none of them outlives the
                        // call screen.
                        if (noteDialog != null && !noteDialog.isHidden()) {
                            noteDialog.dismissAllowingStateLoss();
                        }
                        if (talkWithUserDialog != null && !talkWithUserDialog.isHidden()) {
                            talkWithUserDialog.dismissAllowingStateLoss();
                        }
                        if (transferUserDialog != null && !transferUserDialog.isHidden()) {
                            transferUserDialog.dismissAllowingStateLoss();
                        }
                        if (voiceMailDialog != null && !voiceMailDialog.isHidden()) {
                            voiceMailDialog.dismissAllowingStateLoss();
                        }
                        // A task opener gets the task-specific end dialog; any other opener gets
                        // the plain "Call" variant.
                        if (taskId != null && !taskId.equals("")) {
                            showCallEndDialog(sid, taskId, taskType, taskDescription);
                        } else {
                            showEndDialog(sid);
                        }
                        dismissAllowingStateLoss();
                    }
                }, 500);

            }


        } else {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public boolean usesEventBus() {
        // Opts this fragment into the EventBus delivery that the @Subscribe handlers below depend
        // on.
        return true;
    }

    /**
     * Handles detail responses with any tag: stores the detail here and in CallManager, and shows
     * it. Only callDetailUuid also runs showToAlias. A primary company with a non-empty id then
     * triggers a company search by that id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TwilioCallDetailResEvent event) {
        if (event.isError())
            return;
        TwilioCallDetail twilioCallDetail = null;
        TwilioCallDetailRes res = event.getTwilioCallDetailRes();
        if (res != null) {
            twilioCallDetail = res.getTwilioCallDetail();
            callDetail = twilioCallDetail;
            CallManager.getInstance().setCallDetail(twilioCallDetail);
            showCallerInfo(twilioCallDetail);
        }
        if (event.getUuid().equals(callDetailUuid)) {
            if (twilioCallDetail != null) {
                showCallerInfo(twilioCallDetail);
                showToAlias(twilioCallDetail);
            }
        }
        if (twilioCallDetail != null) {
            AbstractMap.SimpleEntry<String, String> primaryCompany = twilioCallDetail.getPrimaryCompany();
            if (primaryCompany != null) {
                String id = primaryCompany.getKey();
                if (id != null && !id.equals("")) {
                    addSubscription(CompanyWebService.getInstance().searchCompanyByText(OutgoingCallDialogFragment.companySearchUuid, id, "name"));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CompanySearchResEvent event) {
        // Ignores responses for other tags and errors. On success, the first company found
        // replaces callDetail's primary company, and the header is redrawn.
        if (!event.getUuid().equals(OutgoingCallDialogFragment.companySearchUuid)) {
            return;
        }
        if (event.isError()) {
            return;
        }
        List<Company> companies = event.getCompanySearchRes().getCompanies();
        if (companies != null && companies.size() > 0) {
            Company company = companies.get(0);
            String comapnyId = company.getId();
            String companyName = company.getName();
            AbstractMap.SimpleEntry<String, String> primaryCompany = new AbstractMap.SimpleEntry<>(comapnyId, companyName);
            callDetail.setPrimaryCompany(primaryCompany);
            showCallerInfo(callDetail);
        }
    }

    /**
     * Finds the first assigned number equal to the call's To number; toBlocking here only walks an
     * in-memory list. An empty alias falls back to the number, and with no match the alias view is
     * left as it was.
     */
    public void showToAlias(TwilioCallDetail twilioCallDetail) {
        String to = twilioCallDetail.getTo();
        AssignedNumberRes assignedNumberRes = AppPreferences.getInstance().getAssignedNumberRes();
        if (assignedNumberRes != null) {
            List<AssignedNumber> assignedNumbers = assignedNumberRes.getAssignedNumbers();
            if (assignedNumbers != null && assignedNumbers.size() > 0) {
                AssignedNumber assignedNumber = Observable.from(assignedNumbers)
                        .filter(new Func1<AssignedNumber, Boolean>() {
                            @Override
                            public Boolean call(AssignedNumber assignedNumber) {
                                return assignedNumber.getNumber().equals(to);
                            }
                        })
                        .firstOrDefault((AssignedNumber) null)
                        .toBlocking()
                        .first();
                if (assignedNumber != null) {
                    String alias = assignedNumber.getAlias();
                    if (alias == null || alias.equals(""))
                        alias = assignedNumber.getNumber();
                    tvToAlias.setText("To: " + alias);
                    tvToAlias.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Contact data is preferred, with the company name added when present. Without a contact,
     * company data is used, and if neither exists the header is left unchanged.
     */
    public void showCallerInfo(TwilioCallDetail twilioCallDetail) {
        AbstractMap.SimpleEntry<String, String> contact = twilioCallDetail.getContact();
        if (contact != null) {
            String callTitle = twilioCallDetail.getContact().getValue();
            String company = "";
            if (twilioCallDetail.getPrimaryCompany() != null) {
                company = twilioCallDetail.getPrimaryCompany().getValue();
            }
            String designation = twilioCallDetail.getDesignation();
            String contactImagePath = twilioCallDetail.getImagePath();
            showContactDetails(callTitle, company, designation, contactImagePath);
        } else {
            if (twilioCallDetail.getCompany() != null) {
                String callTitle = twilioCallDetail.getCompany().getValue();
                if (callTitle == null)
                    callTitle = "";
                String imagePath = twilioCallDetail.getImagePath();
                String website = twilioCallDetail.getWebsite();
                showCompanyDetails(callTitle, website, imagePath);
            }
        }
    }

    /**
     * Updated on every timer tick, even while hidden. It becomes the end dialog's duration, and a
     * value of 0 makes notifyWhenLaidOut skip that dialog.
     */
    private int callSeconds = 0;

    /**
     * Plain end flow: empty task id and description with task type "Call".
     */
    private void showEndDialog(String sid) {
        showCallEndDialog(sid, "", "Call", "");
    }

    /**
     * Stops the foreground call service first. Without a call detail there is nothing to log, so
     * the dialog just dismisses.
     */
    private void showCallEndDialog(String sid, String taskId, String taskType, String taskDescription) {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.stopOutgoingCallService();
        }
        if (callDetail == null) {
            dismissAllowingStateLoss();
        } else {
            // Duration is stored as whole seconds, for example 75 becomes "75".
            callDetail.setDuration(String.valueOf(callSeconds));
            Bundle args = new Bundle();
            args.putSerializable("EXTRA_CALL_DETAIL", callDetail);
            args.putString("EXTRA_NOTE", notes);
            args.putString("EXTRA_SID", sid);
            args.putString("EXTRA_CALL_TYPE", callType);
            args.putString("EXTRA_TITLE", tvTitle.getText().toString());
            args.putSerializable("EXTRA_DEAL", dealEntry);
            args.putString("EXTRA_TASK_ID", taskId);
            args.putSerializable("EXTRA_TASK_NEED_ADD_OR_UPDATE", taskLogType);
            args.putString("EXTRA_TASK_DESCRIPTION", taskDescription);
            args.putString("EXTRA_TASK_TYPE", taskType);
            args.putString("EXTRA_OUTCOME", callOutcome);
            OutgoingCallEndDialogFragment dialogFragment = OutgoingCallEndDialogFragment.newInstance(args);
            try {
                dialogFragment.showDialog(activity.getSupportFragmentManager());
            } catch (Exception e) {

            }
        }
    }


    /**
     * A posted search result redraws the header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GlobalSearchResult searchResult) {
        showSearchResult(searchResult);
    }

    /**
     * Only CONTACT and COMPANY results change the header; other result types are ignored.
     */
    private void showSearchResult(GlobalSearchResult searchResult) {
        if (searchResult == null) {
            return;
        }
        switch (searchResult.getSearchResultType()) {
            case CONTACT:
                String callTitle = searchResult.getTitle();
                String designation = searchResult.getDesignation();
                String company = searchResult.getCompanyName();
                String imagePath = searchResult.getImagePath();
                showContactDetails(callTitle, company, designation, imagePath);
                break;
            case COMPANY:
                String name = searchResult.getTitle();
                imagePath = searchResult.getImagePath();
                String website = searchResult.getWebsite();
                showCompanyDetails(name, website, imagePath);
                break;
        }

    }


    /**
     * Attaches every control listener plus CallManager's timer and audio-device listeners. It runs
     * last in setup, after the views and audioManager exist.
     */
    private void setListeners() {
        btnVM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs the full-alpha state, a subscription that allows voicemail drop, and a
                // live call. Without the subscription, the upgrade prompt is shown instead.
                if (btnVM.getAlpha() == 1f) {
                    if (canDropVoicemail()) {
                        Call call = CallManager.getInstance().getCall();
                        if (call != null) {
                            showVoicemailDialog();
                        }
                    } else {
                        showUpgradeDialog();
                    }
                }
            }
        });
        btnCallEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing endDialogPending means a later notifyWhenLaidOut will schedule the end
                // dialog instead of leaving it to onResume.
                btnCallEnd.setAlpha(0.5f);
                callEnded = true;
                endDialogPending = false;
                Call call = CallManager.getInstance().getCall();
                if (call != null)
                    call.disconnect();
            }
        });

        btnSpeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAudioDevices();
            }
        });

        btnMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the system mic state. Example: unmuted (false) shows the muted icon, sets
                // the mic to muted, and marks the button selected.
                boolean voice = audioManager.isMicrophoneMute();
                updateMuteButton(!voice);
                audioManager.setMicrophoneMute(!voice);
                btnMute.setSelected(!voice);
            }
        });

        btnHold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the hold state from the live call, then sets the opposite on both the call
                // and the button.
                Call call = CallManager.getInstance().getCall();
                if (call != null) {
                    boolean onHold = call.isOnHold();
                    call.hold(!onHold);
                    updateHoldButton(!onHold);
                    btnHold.setSelected(!onHold);
                }
            }
        });

        btnAddNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoteDialog();
            }
        });

        btnCallRecording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stopping leaves assignedNumber's flag true and disables the button. Starting
                // sets the flag, so the next click takes the stop branch. Each toggle is saved in
                // CallManager for a later reopen.
                if (CallManager.getInstance().getCall() != null) {
                    if (assignedNumber.isRecordingEnabled()) {
                        CallManager.getInstance().setCallResult("stopped");
                        addSubscription(TwilioWebService.getInstance().updateCallRecording(CallManager.getInstance().getCall().getSid(), "stopped"));
                        btnCallRecording.setIconDrawable(R.drawable.ic_recording);
                        btnCallRecording.setIconBackground(R.drawable.drw_light_blue_rounded);
                        btnCallRecording.setEnabled(false);
                    } else if (!assignedNumber.isRecordingEnabled()) {
                        assignedNumber.setRecordingEnabled(true);
                        CallManager.getInstance().setCallResult("start");
                        addSubscription(TwilioWebService.getInstance().updateCallRecording(CallManager.getInstance().getCall().getSid(), "start"));
                        btnCallRecording.setIconDrawable(R.drawable.ic_recording_started);
                        btnCallRecording.setIconBackground(R.drawable.drw_white_rounded);
                    }
                }
            }
        });

        CallManager.getInstance().setTimerListener(new CallManager.TimerListener() {
            @Override
            public void onTick(final int seconds) {
                // callSeconds is stored on every tick. The label is posted to the UI thread only
                // while the dialog is visible.
                OutgoingCallDialogFragment.this.callSeconds = seconds;
                if (isVisible())
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvSeconds.setVisibility(View.VISIBLE);
                            tvSeconds.setText(formatDuration(seconds));
                        }
                    });
            }
        });

        // Route changes reported by CallManager update the speaker button's icon and label.
        CallManager.getInstance().setSoundPlayer(new CallManager.AudioDeviceListener() {
            @Override
            public void onAudioDeviceSelected(AudioDevice audioDevice) {
                updateAudioDeviceIcon(audioDevice);
            }
        });
        // Closing the dialpad brings back the controls and allows dismissal again.
        dialpadView.getIvCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llContainer.setVisibility(View.VISIBLE);
                dialpadView.setVisibility(View.GONE);
                setCancelable(true);
            }
        });
        btnDialpad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the dialpad is open the dialog cannot be cancelled, so a back press does
                // not turn the call into a call head.
                llContainer.setVisibility(View.GONE);
                dialpadView.setVisibility(View.VISIBLE);
                setCancelable(false);
            }
        });

        dialpadView.setOnDigitClickListener(new DialpadView.DigitClickListener() {
            @Override
            public void onDigitClicked(String s) {
                // Each tapped key is sent to the live call as DTMF digits.
                Call call = CallManager.getInstance().getCall();
                if (call != null)
                    call.sendDigits(s);
            }
        });

        btnCallTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTransferDialog();
            }
        });

    }

    private void showUpgradeDialog() {
        Bundle args = new Bundle();
        String str = getString(R.string.upgrade_voice_mail_drop_desc);
        args.putString("EXTRA_DESC", str);
        UpgradePlanDialogFragment dialog = UpgradePlanDialogFragment.newInstance(args);
        dialog.showDialog(getFragmentManager());
    }

    /**
     * Requires a stored subscription detail, a subscription inside it, and that subscription's
     * voicemail-drop permission.
     */
    private boolean canDropVoicemail() {
        AppPreferences prefs = AppPreferences.getInstance();
        SubscriptionDetail subscriptionDetail = prefs.getSubscriptionDetail();
        return subscriptionDetail != null && subscriptionDetail.getSubscription() != null
                && subscriptionDetail.getSubscription().isVoicemailDropAllowed();
    }


    /**
     * Targets this fragment with voicemailRequestCode so the chosen voicemail comes back through
     * onActivityResult.
     */
    private void showVoicemailDialog() {
        voiceMailDialog = VoiceMailDropSelectionDialogFragment.notifyWhenLaidOut();
        voiceMailDialog.setTargetFragment(this, voicemailRequestCode);
        voiceMailDialog.showDialog(getFragmentManager());
    }

    private void showTransferDialog() {
        // Targets this fragment so the chosen transfer target comes back through onActivityResult
        // under transferRequestCode.
        transferUserDialog = CallTransferSelectUserDialogFragment.newInstance((Bundle) null);
        transferUserDialog.setTargetFragment(this, transferRequestCode);
        transferUserDialog.showDialog(getFragmentManager());
    }

    /**
     * true means muted and shows the mute icon on a white background; false shows the unmute icon
     * on light blue.
     */
    private void updateMuteButton(boolean voice) {
        if (voice) {

            btnMute.setIconDrawable(R.drawable.ic_call_mute);
            btnMute.setIconBackground(R.drawable.drw_white_rounded);
        } else {
            btnMute.setIconDrawable(R.drawable.ic_unmute);
            btnMute.setIconBackground(R.drawable.drw_light_blue_rounded);
        }
    }

    /**
     * Same pattern for hold: true is held (white background), false is not held (light blue).
     */
    private void updateHoldButton(boolean voice) {
        if (voice) {
            btnHold.setIconDrawable(R.drawable.ic_call_hold);
            btnHold.setIconBackground(R.drawable.drw_white_rounded);
        } else {
            btnHold.setIconDrawable(R.drawable.ic_call_unhold);
            btnHold.setIconBackground(R.drawable.drw_light_blue_rounded);
        }
    }


    /**
     * Opens with the current notes; the edited text returns under request code 100.
     */
    private void showNoteDialog() {
        noteDialog = OutgoingCallNoteDialogFragment.newInstance(notes);
        noteDialog.setTargetFragment(this, 100);
        noteDialog.show(getFragmentManager(), "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled child dialogs change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    notes = data.getStringExtra("EXTRA_NOTES");
                    timber.log.Timber.e("notecontac : " + notes);
                    break;
                case transferRequestCode:
                    // A number target gets a blind transfer. A user target is either called first
                    // (TALK_TO_USER) or transferred at once. Blind transfers need network and a
                    // call detail; without a detail nothing visible happens.
                    CallTransferSelectUserDialogFragment.TransferTarget transferTarget = (CallTransferSelectUserDialogFragment.TransferTarget) data.getSerializableExtra("EXTRA_TRANSFER_TO");
                    switch (transferTarget) {
                        case NUMBER:
                            TwilioNumber transferToNumber = (TwilioNumber) data.getSerializableExtra("EXTRA_TWILIO_NUMBER");
                            if (isNetworkConnected()) {
                                if (callDetail != null) {
                                    // The progress indicator stays until a
                                    // TwilioBlindTransferResEvent with transferUuid arrives.
                                    showProgress();
                                    String callId = callDetail.getCallId();
                                    addSubscription(TwilioWebService.getInstance().blindTransferToNumber(transferUuid, callId, transferToNumber.getPhoneNumber(), callType));
                                }
                            } else {
                                showViewSnackbar(R.string.internet_not_available);
                            }
                            break;
                        case USER:
                            UserTalkOption userTalkOption = (UserTalkOption) data.getSerializableExtra("EXTRA_USER_TALK_OPTION");
                            ActiveUser user = (ActiveUser) data.getSerializableExtra("EXTRA_ACTIVE_USER");
                            switch (userTalkOption) {
                                case TALK_TO_USER:
                                    showTalkWithUser(user);
                                    break;
                                case TRANSFER_NOW:
                                    if (isNetworkConnected()) {
                                        if (callDetail != null) {
                                            showProgress();
                                            String callId = callDetail.getCallId();
                                            addSubscription(TwilioWebService.getInstance().blindTransferToUser(transferUuid, callId, user.getId(), callType));
                                        }
                                    } else {
                                        showViewSnackbar(R.string.internet_not_available);
                                    }
                                    break;
                            }
                            break;
                    }
                    break;
                case voicemailRequestCode:
                    Voicemail voicemail = (Voicemail) data.getSerializableExtra("EXTRA_VOICEMAIL");
                    // The outcome is set only when the drop request is sent, and cleared if it
                    // returns an error.
                    sendVoicemail(voicemail);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only acts while a call is live. The outcome is recorded before the reply arrives and reset
     * by the drop result handler on error.
     */
    private void sendVoicemail(Voicemail voicemail) {
        if (CallManager.getInstance().getCall() != null) {
            Call call = CallManager.getInstance().getCall();
            String voicemailId = voicemail.getId();
            String callSid = call.getSid();
            showProgress();
            callOutcome = "Left voicemail";
            addSubscription(VoiceService.getInstance().saveVoicemailDrop(callSid, voicemailId));
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoicemailDropResEvent event) {
        hideProgress();
        if (event.isError()) {
            callOutcome = "";
            showViewSnackbar(getString(R.string.voice_mail_drop_ringing_call_message));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TwilioBlindTransferResEvent event) {
        // Ignores transfer results for other tags; the result only ends the progress state here.
        if (!event.getUuid().equals(transferUuid)) {
            return;
        }
        hideProgress();
    }

    /**
     * Needs the call detail, whose call id is passed as EXTRA_TWILIO_CALL_SID along with the
     * search result and call type.
     */
    private void showTalkWithUser(ActiveUser activeUser) {
        if (callDetail == null)
            return;
        String sid = callDetail.getCallId();
        GlobalSearchResult searchResult = CallManager.getInstance().getSearchResult();
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_ACTIVE_USER", activeUser);
        args.putSerializable("EXTRA_SEARCH_RESULT", searchResult);
        args.putString("EXTRA_TWILIO_CALL_SID", sid);
        args.putString("EXTRA_CALL_TYPE", callType);
        talkWithUserDialog = CallTransferTalkWithUserDialogFragment.newInstance(args);
        talkWithUserDialog.showDialog(getFragmentManager());

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallTransferInboundCallEvent event) {
        String title = event.getTransferredFrom();
        vTransferredView.updateUser(title);
    }

    /**
     * For a connected, not-ended call with details, saves this screen's state in CallManager and
     * detaches the listener. MainActivity then shows a call head with the image and the original
     * arguments. The host must be a MainActivity.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (callInProgress && !callEnded && callDetail != null) {
            timber.log.Timber.w("On Dismiss Outgoing call Dialog Fragment");
            MainActivity mainActivity = (MainActivity) getActivity();
            CallManager.getInstance().clearCallListener();
            CallManager.getInstance().setTitle(tvTitle.getText().toString());
            CallManager.getInstance().setCallType(callType);
            CallManager.getInstance().setDeal(dealEntry);
            CallManager.getInstance().setTaskId(taskId);
            CallManager.getInstance().setDescription(taskDescription);
            CallManager.getInstance().setActivityType(taskType);
            CallManager.getInstance().setNoteContent(notes);
            mainActivity.showCallHead(contactImagePath, getArguments());
        }
        super.onDismiss(dialogInterface);
    }

    /**
     * Shows the end dialog that was deferred while paused, when the call ended in the background
     * and a call was captured. It always clears the pending flag and stops the foreground call
     * service.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (callEnded && endDialogPending && activeCall != null) {
            timber.log.Timber.e("showCallEndDialog onResume");
            String sid = activeCall.getSid();
            if (taskId != null && !taskId.equals("")) {
                showCallEndDialog(sid, taskId, taskType, taskDescription);
            } else {
                showEndDialog(sid);
            }
            dismissAllowingStateLoss();
        }
        endDialogPending = false;
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.stopOutgoingCallService();
    }

    /**
     * Marks the end dialog as deferred and starts MainActivity's outgoing call service while this
     * screen is in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        endDialogPending = true;
        timber.log.Timber.e("onPause call");
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.startOutgoingCallService();

    }

    /**
     * Stops the call service before the view is torn down; the host must be a MainActivity.
     */
    @Override
    public void onDestroyView() {
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.stopOutgoingCallService();
        super.onDestroyView();
    }

    /**
     * Caller origins. DEAL_*, TASK_*, QUICK_CALL and INCOMING_CALL get special handling in
     * onActivityCreated; every other value dials from the assigned number.
     */
    public enum OpenFromType {
        CONTACT_DETAIL,
        COMPANY_DETAIL,
        CONTACT_INFO,
        COMPANY_INFO,
        TASK_INFO,
        TASK_INFO_CARD,
        DEAL_INFO,
        DEAL_INFO_CARD,
        INCOMING_CALL,
        QUICK_CALL, MAP_RESULT, VOICE_CALL, AUTO_LINK_NUMBER, ASSOCIATE_CALL_INFO
    }

}
