/*
 * Runs a dialpad screen where the user enters a destination number on on-screen keys, picks a
 * caller number from the assigned numbers, and places the call over the channel chosen in call
 * settings. restoreArguments creates the tone generator, vibrator and optional call-end receiver,
 * then fills the caller number from cached assigned numbers or fetches them first, finishing in
 * the AssignedNumberResEvent handler. loadData wires the buttons; the dial button validates the
 * field and passes the full number to dial, which goes cellular, VoIP or bridge. A successful
 * cellular call arms awaitingCallLog and pendingNumber, the receiver stores the duration when the
 * outgoing call ends, and a delayed check in onResume offers the call-end dialog once. Keypad
 * handlers use the toneGenerator and vibrator created in restoreArguments, so that method must
 * have run before any key is pressed.
 */
package com.zalbezo.salesmate.fragments.voiceCall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.hbb20.CountryCodePicker;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.AssignedNumberListDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.ItemListDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.outgoingCall.OutgoingCallDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.outgoingCall.network.OutgoingCallEndNetworkDialogFragment;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.fragments.settings.CallChannel;
import com.zalbezo.salesmate.services.CallType;
import com.zalbezo.salesmate.utils.CallHelper;
import com.zalbezo.salesmate.utils.CallSettingsManager;
import com.zalbezo.salesmate.utils.PermissionHelper;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.ThrottledClickListener;
import com.zalbezo.salesmate.webservices.api.TwilioWebService;
import com.zalbezo.salesmate.webservices.events.AssignedNumberResEvent;
import com.zalbezo.salesmate.webservices.events.CallViaBridgeResEvent;
import com.zalbezo.salesmate.webservices.models.AssignedNumber;
import com.zalbezo.salesmate.webservices.models.Module;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Func1;

@ScreenConfig(layout = R.layout.f_voice_call_dialpad, keepAlive = true)
public class VoiceCallDialpadFragment extends ErrorHandlingFragment {

    @BindView(R.id.f_voice_call_dialpad_ccp_to)
    CountryCodePicker ccpTo;
    @BindView(R.id.f_voice_call_dialpad_et_to)
    AppEditText etTo;
    @BindView(R.id.f_voice_call_dialpad_actv_record_call)
    AppCheckedTextView cbRecording;
    @BindView(R.id.f_voice_call_dialpad_ll_from)
    LinearLayout llFrom;
    @BindView(R.id.f_voice_call_dialpad_tv_from)
    AppTextView tvFrom;
    @BindView(R.id.f_voice_call_dialpad_iv_to)
    AppCompatImageView ivToDropdownArrow;
    @BindView(R.id.f_voice_call_dialpad_iv_dial_call)
    AppCompatImageView ivDialCall;
    @BindView(R.id.df_voice_call_dialpad_iv_erase)
    AppCompatImageView ivEraseDigit;
    @BindView(R.id.f_voice_call_dialpad_ll_record_call)
    LinearLayout llRecordCall;
    /**
     * Stays null until showTextTab copies the cached list; the caller-number picker ignores taps
     * while it is null.
     */
    private List<AssignedNumber> assignedNumbers;
    /**
     * Null when no assigned number matches the login's default number; VoIP calls then fall back
     * to cellular.
     */
    private AssignedNumber selectedNumber;
    /**
     * Fixed for the life of this instance and sent with each bridge request, so the response
     * handler can drop events meant for other screens.
     */
    private final String requestUuid = UUID.randomUUID().toString();
    private ToneGenerator toneGenerator;
    private Vibrator vibrator;
    private PermissionHelper voipHelper;
    /**
     * Set only after a cellular call reports success, and cleared once the call-end dialog has
     * been offered.
     */
    private boolean awaitingCallLog = false;
    /**
     * Written by callEndReceiver; zero means there is nothing to log.
     */
    private long callDuration;
    private String pendingNumber;
    /**
     * Records whether restoreArguments registered the receiver, so onDestroyView unregisters it
     * exactly once.
     */
    private boolean callEndReceiverRegistered = false;

    public static VoiceCallDialpadFragment newInstance(Bundle args) {
        VoiceCallDialpadFragment f = new VoiceCallDialpadFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * The back arrow is tinted white and hands control to the activity's own back handling.
     */
    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        setTitle("Dialpad");
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().onBackPressed();
            }
        });
    }

    @Override
    public void restoreArguments(Bundle args) {
        // The receiver is registered only while call monitoring is enabled; without it
        // callDuration stays zero and no call-end dialog appears.
        if (AppPreferences.getInstance().isCallMonitoring()) {
            IntentFilter endCallIntentFilter = new IntentFilter("ACTION_CALL_LOG");
            getContext().registerReceiver(callEndReceiver, endCallIntentFilter);
            callEndReceiverRegistered = true;
        }
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int audioStreamVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        // The tone volume is the ring volume scaled by 14; for example, a ring volume of 5 gives
        // 70 on the ToneGenerator's 0 to 100 scale.
        toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, audioStreamVolume * 14);
        voipHelper = new PermissionHelper(this);
        etTo.setMovementMethod(new ScrollingMovementMethod());
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // Suppressing the soft keyboard leaves the on-screen keypad as the only way to type
            // into etTo.
            etTo.setShowSoftInputOnFocus(false);
        } else {
            // Older platforms hide this setter, so it is called reflectively
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(etTo, false);
            } catch (Exception e1) {
                // If reflection fails, TYPE_NULL is used as the fallback to keep the system
                // keyboard from opening.
                etTo.setInputType(InputType.TYPE_NULL);
            }
        }

        // Linking the field to the picker lets getFullNumberWithPlus join the selected country
        // code with the typed digits.
        ccpTo.registerCarrierNumberEditText(etTo);


        // With no cached assigned numbers, a fetch is started, and showTextTab runs later from the
        // response event.
        if (AppPreferences.getInstance().getAssignedNumberRes() == null) {
            hideAttachmentPanel();
        } else {
            showTextTab();
        }
    }
    /**
     * Picks the first assigned number equal to the login's default number, or null via
     * defaultIfEmpty, then shows it.
     */
    private void showTextTab() {
        this.assignedNumbers = AppPreferences.getInstance().getAssignedNumberRes().getAssignedNumbers();
        final String defaultNumber = AppPreferences.getInstance().getLoginRes().getDefaultNumber();
        selectedNumber = Observable.from(assignedNumbers)
                .filter(new Func1<AssignedNumber, Boolean>() {
                    @Override
                    public Boolean call(AssignedNumber assignedNumber) {
                        return assignedNumber.getNumber().equals(defaultNumber);
                    }
                })
                .defaultIfEmpty(null)
                .toBlocking().first();
        updateFromNumber(selectedNumber);
        // This runs after updateFromNumber, so the count rule wins: a single assigned number hides
        // the caller row even when one was selected.
        if (assignedNumbers.size() > 1) {
            llFrom.setVisibility(View.VISIBLE);
        } else {
            llFrom.setVisibility(View.GONE);
        }
    }
    /**
     * Shows progress and starts the assigned-numbers request; the reply comes back as an
     * AssignedNumberResEvent.
     */
    private void hideAttachmentPanel() {
        showProgress();
        addSubscription(TwilioWebService.getInstance().getAssignedNumbers());
    }
    /**
     * Reads the numbers from AppPreferences rather than from the event, so it relies on the cache
     * having been filled by the request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AssignedNumberResEvent event) {
        hideProgress();
        showTextTab();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void loadData() {
        llFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFromNumberPicker();
            }
        });
        llRecordCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the row toggles recording, not only the checkbox itself.
                cbRecording.setChecked(!cbRecording.isChecked());
            }
        });
        ivDialCall.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // An empty field is rejected; whitespace alone counts as empty because of trim.
                if (etTo.getText().toString().trim().isEmpty()) {
                    etTo.setError("Number can't be empty");
                    etTo.requestFocus();
                    return;
                }
                // A leading plus is refused because the country code always comes from the picker,
                // and getFullNumberWithPlus adds its own prefix.
                if (etTo.getText().toString().trim().startsWith("+")) {
                    etTo.setError("Invalid number");
                    etTo.requestFocus();
                    return;
                }
                // While a call is already connected, a warning is shown and no second call is
                // started.
                if (getMainActivity().isCallConnected()) {
                    showToast(R.string.on_going_call_warning);
                    return;
                }
                dial(ccpTo.getFullNumberWithPlus());
            }
        });
        ivToDropdownArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ccpTo.performClick();
            }
        });
        ivEraseDigit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Clears the whole number; returning false reports the long press as not consumed.
                etTo.setText("");
                return false;
            }
        });
        // On API 23 and later, onCreateActionMode returns false, so no cut, copy or paste menu
        // opens when the cursor is placed.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            etTo.setCustomInsertionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                public void onDestroyActionMode(ActionMode mode) {

                }
            });
        }
    }

    /**
     * Branches on the stored call channel; VoIP first needs record-audio permission, and a denial
     * does nothing.
     */
    public void dial(final String phoneNumber) {
        CallChannel callChannel = CallSettingsManager.getInstance().getCallChannel(getContext());
        switch (callChannel) {
            case CELLULAR_NETWORK:
                callViaCellular(phoneNumber);
                break;
            case VOIP:
                voipHelper.requestRecordAudio(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        placeOutgoingCall(phoneNumber);
                    }

                    @Override
                    public void onDenied() {
                    }
                });
                break;
            case SALESMATE_BRIDGE:
                callViaBridge(phoneNumber);
                break;
        }
    }

    /**
     * Passes the destination, the recording choice and the caller number to the activity; without
     * a selected caller number the call goes cellular instead.
     */
    private void placeOutgoingCall(String phoneNumber) {
        if (selectedNumber != null) {
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_OUTGOING_TO_NUMBER", phoneNumber);
            bundle.putSerializable("EXTRA_OPEN_FROM", OutgoingCallDialogFragment.OpenFromType.QUICK_CALL);
            bundle.putBoolean("EXTRA_CALL_RECORDING", cbRecording.isChecked());
            bundle.putString("EXTRA_OUTGOING_FROM_NUMBER", selectedNumber.getNumber());
            getMainActivity().startOutgoingCall(bundle);
        } else {
            callViaCellular(phoneNumber);
        }
    }

    /**
     * Bridge calls need a non-empty mobile number on the login; otherwise only an alert toast is
     * shown.
     */
    public void callViaBridge(String phoneNumber) {
        if (isModuleWithId()) {
            showProgress();
            addSubscription(
                    TwilioWebService.getInstance().callViaBridge(requestUuid, phoneNumber));
        } else {
            showToast(R.string.call_via_bridge_mobile_number_not_available_alert_message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallViaBridgeResEvent event) {
        // Events carrying another UUID belong to other requests and leave the progress indicator
        // untouched.
        if (!event.getUuid().equals(requestUuid)) {
            return;
        }
        hideProgress();
        if (!event.isError()) {
            showToast(R.string.call_via_bridge_success_message);
        } else showRestEvent(event);
    }

    /**
     * Only a successful result arms the call-log flow, storing the number that the call-end dialog
     * will show.
     */
    public void callViaCellular(final String phoneNumber) {
        CallHelper.getInstance().makeCallWithCallback(getContext(), phoneNumber, new CallHelper.CallCallback() {
            @Override
            public void onCallResult(boolean result) {
                if (result) {
                    timber.log.Timber.e("is call log state true");
                    awaitingCallLog = true;
                    setPendingNumber(phoneNumber);
                } else {
                    timber.log.Timber.e("is call log state false");
                }
            }
        });
    }

    /**
     * True whenever the login's mobile number is not the empty string.
     */
    private boolean isModuleWithId() {
        if (AppPreferences.getInstance().getLoginRes().getMobile().equals("")) {
            return false;
        } else return true;
    }

    /**
     * Does nothing unless there are at least two assigned numbers; picking one replaces
     * selectedNumber and refreshes the row.
     */
    private void showFromNumberPicker() {
        if (this.assignedNumbers == null || this.assignedNumbers.size() <= 1) {
            return;
        }
        AssignedNumberListDialogFragment fragment = AssignedNumberListDialogFragment
                .newInstance(getResources().getString(R.string.from_number),
                        assignedNumbers);
        fragment.setLoadListener(new ItemListDialogFragment.ItemSelectionListener<AssignedNumber>() {
            @Override
            public void onItemSelected(AssignedNumber item) {
                selectedNumber = item;
                updateFromNumber(selectedNumber);
            }
        });
        fragment.showDialog(getChildFragmentManager());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing focus stops the field from staying highlighted after returning from the dialer.
        if (etTo != null) etTo.clearFocus();
        timber.log.Timber.e("onResume Voice call dialpad fragment");
        timber.log.Timber.e("call duration : " + callDuration);
        Module module = AppPreferences.getInstance().getModuleByName("Task");
        // The call-end dialog is offered only if the Task module allows both adding and editing.
        if (!(module.isCanAdd() && module.isCanEdit())) {
            return;
        }

        // Offer to log the finished cellular call once the dialer has returned
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A call must have been armed and a nonzero duration recorded; if the fragment is
                // not visible, the flags stay set so a later resume can still offer the dialog.
                if (awaitingCallLog && callDuration != 0) {
                    timber.log.Timber.e("get call log activity called");
                    if (!isVisible()) return;
                    showCallEndDialog(pendingNumber, callDuration);
                    // Resetting both values ensures each finished call is offered once.
                    callDuration = 0;
                    awaitingCallLog = false;
                }
            }
        }, 500);
    }

    public void showCallEndDialog(String to, long duration) {
        // Without a network connection nothing is shown, and the caller still clears the pending
        // state.
        if (isNetworkConnected()) {
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_NUMBER", to);
            bundle.putLong("EXTRA_DURATION", duration);
            OutgoingCallEndNetworkDialogFragment.newInstance(bundle).showDialog(getFragmentManager());
        }
    }

    private BroadcastReceiver callEndReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // callDuration is reset on every broadcast, so any event other than OUTGOING_END wipes
            // a previously stored duration.
            CallType type = (CallType) intent.getSerializableExtra("EXTRA_CALL_TYPE");
            callDuration = 0;
            switch (type) {
                case OUTGOING_END:
                    // The duration is kept only for calls this screen started, defaulting to 0 if
                    // the extra is missing.
                    if (awaitingCallLog) {
                        callDuration = intent.getLongExtra("EXTRA_CALL_DURATION", 0);
                        timber.log.Timber.e("outgoing end : " + callDuration);
                    }
                    break;
            }
        }
    };

    public void setPendingNumber(String pendingNumber) {
        this.pendingNumber = pendingNumber;
    }

    @Override
    public void onDestroyView() {
        // Unregisters only if restoreArguments actually registered the receiver.
        if (callEndReceiverRegistered) {
            getContext().unregisterReceiver(callEndReceiver);
            callEndReceiverRegistered = false;
        }
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
        super.onDestroyView();
    }

    /**
     * For example, number +15551234567 with caller ID Sales shows as "From +15551234567 (Sales)";
     * an empty or null caller ID shows only the number.
     */
    private void updateFromNumber(AssignedNumber selectedNumber) {
        if (selectedNumber != null) {
            String displayNumber = selectedNumber.getNumber();
            String callerId = selectedNumber.getCallerId();
            if (callerId != null && !callerId.isEmpty()) {
                displayNumber = displayNumber + " (" + callerId + ")";
            }
            tvFrom.setText("From " + displayNumber);
            llFrom.setVisibility(View.VISIBLE);

            // Each caller number carries its own recording default, which overwrites any earlier
            // toggle.
            boolean record = selectedNumber.isRecordingEnabled();
            cbRecording.setChecked(record);

            // The destination picker is reset to the caller number's country, so a new selection
            // also changes the dialing prefix.
            ccpTo.setDefaultCountryUsingNameCode(selectedNumber.getCountryCode());
            ccpTo.resetToDefaultCountry();
        } else {
            llFrom.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.f_voice_call_dialpad_keycode_0, R.id.f_voice_call_dialpad_keycode_1,
            R.id.f_voice_call_dialpad_keycode_2, R.id.f_voice_call_dialpad_keycode_3,
            R.id.f_voice_call_dialpad_keycode_4, R.id.f_voice_call_dialpad_keycode_5,
            R.id.f_voice_call_dialpad_keycode_6, R.id.f_voice_call_dialpad_keycode_7,
            R.id.f_voice_call_dialpad_keycode_8, R.id.f_voice_call_dialpad_keycode_9,
            R.id.f_voice_call_dialpad_keycode_hash, R.id.f_voice_call_dialpad_keycode_star,
            R.id.df_voice_call_dialpad_iv_erase})
    public void onKeypadKeyPress(View v) {
        // Digit keys vibrate, type the digit and play its DTMF tone; hash and star type without a
        // tone, and erase sends a delete key.
        switch (v.getId()) {
            case R.id.f_voice_call_dialpad_keycode_0:
                vibrateAndSendKey(KeyEvent.KEYCODE_0);
                playTone(ToneGenerator.TONE_DTMF_0);
                break;
            case R.id.f_voice_call_dialpad_keycode_1:
                vibrateAndSendKey(KeyEvent.KEYCODE_1);
                playTone(ToneGenerator.TONE_DTMF_1);
                break;
            case R.id.f_voice_call_dialpad_keycode_2:
                vibrateAndSendKey(KeyEvent.KEYCODE_2);
                playTone(ToneGenerator.TONE_DTMF_2);
                break;
            case R.id.f_voice_call_dialpad_keycode_3:
                vibrateAndSendKey(KeyEvent.KEYCODE_3);
                playTone(ToneGenerator.TONE_DTMF_3);
                break;
            case R.id.f_voice_call_dialpad_keycode_4:
                vibrateAndSendKey(KeyEvent.KEYCODE_4);
                playTone(ToneGenerator.TONE_DTMF_4);
                break;
            case R.id.f_voice_call_dialpad_keycode_5:
                vibrateAndSendKey(KeyEvent.KEYCODE_5);
                playTone(ToneGenerator.TONE_DTMF_5);
                break;
            case R.id.f_voice_call_dialpad_keycode_6:
                vibrateAndSendKey(KeyEvent.KEYCODE_6);
                playTone(ToneGenerator.TONE_DTMF_6);
                break;
            case R.id.f_voice_call_dialpad_keycode_7:
                vibrateAndSendKey(KeyEvent.KEYCODE_7);
                playTone(ToneGenerator.TONE_DTMF_7);
                break;
            case R.id.f_voice_call_dialpad_keycode_8:
                vibrateAndSendKey(KeyEvent.KEYCODE_8);
                playTone(ToneGenerator.TONE_DTMF_8);
                break;
            case R.id.f_voice_call_dialpad_keycode_9:
                vibrateAndSendKey(KeyEvent.KEYCODE_9);
                playTone(ToneGenerator.TONE_DTMF_9);
                break;
            case R.id.f_voice_call_dialpad_keycode_hash:
                vibrateAndSendKey(KeyEvent.KEYCODE_POUND);
                break;
            case R.id.f_voice_call_dialpad_keycode_star:
                vibrateAndSendKey(KeyEvent.KEYCODE_STAR);
                break;
            case R.id.df_voice_call_dialpad_iv_erase:
                vibrateAndSendKey(KeyEvent.KEYCODE_DEL);
        }
    }

    private void playTone(int code) {
        // Stopping first cuts off the previous tone, so quick presses do not overlap; each tone
        // lasts 100 ms.
        toneGenerator.stopTone();
        toneGenerator.startTone(code, 100);
    }

    private void vibrateAndSendKey(int keyCode) {
        // A 50 ms vibration gives feedback on every key, including erase.
        vibrator.vibrate(50);
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        // The key event is fed straight to the field, so digits are inserted and deletes act at
        // the cursor as if typed.
        etTo.onKeyDown(keyCode, event);
    }
}
