/*
 * Shows a dialog that places a call from one of the user's assigned numbers to a number typed with
 * a country picker. onActivityCreated reads the assigned numbers and the default number from
 * AppPreferences and closes the dialog if either is absent. Otherwise it preselects the default as
 * the caller and sets the click listeners. Tapping dial checks the destination, then routes by the
 * configured call channel. The bridge channel sends a web request tagged with this dialog's UUID
 * and waits for the matching CallViaBridgeResEvent; VoIP asks for record-audio permission and then
 * passes call arguments to MainActivity.
 */
package com.zalbezo.salesmate.dialogs.fragments.dialpad;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import com.hbb20.CountryCodePicker;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.ContactInfoListDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.ItemListDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.outgoingCall.OutgoingCallDialogFragment;
import com.zalbezo.salesmate.fragments.settings.CallChannel;
import com.zalbezo.salesmate.utils.CallSettingsManager;
import com.zalbezo.salesmate.utils.PermissionHelper;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.webservices.api.TwilioWebService;
import com.zalbezo.salesmate.webservices.events.CallViaBridgeResEvent;
import com.zalbezo.salesmate.webservices.models.AssignedNumber;
import com.zalbezo.salesmate.webservices.models.ContactInfo;
import com.zalbezo.salesmate.webservices.reqres.AssignedNumberRes;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Func1;

@ToolbarConfig(titleRes = R.layout.df_quick_call_dialpad)
public class QuickCallDialpadDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_quick_call_dialpad_iv_dial)
    AppCompatImageView ivDialcall;

    @BindView(R.id.df_quick_call_dialpad_ccp_from)
    CountryCodePicker ccpFrom;
    @BindView(R.id.df_quick_call_dialpad_ccp_to)
    CountryCodePicker ccpTo;
    @BindView(R.id.df_quick_call_dialpad_et_to)
    AppEditText etTo;
    @BindView(R.id.df_quick_call_dialpad_et_from)
    AppEditText etFrom;
    @BindView(R.id.df_quick_call_dialpad_et_from_dummy)
    AppEditText etFromDummy;
    @BindView(R.id.df_quick_call_dialpad_cb_recording)
    AppCompatCheckBox cbRecording;

    @BindView(R.id.df_quick_call_dialpad_ll_from_container)
    LinearLayout llFromContainer;
    /**
     * Filled in onActivityCreated before any listener is set, so the click handlers,
     * selectFromNumber and findAssignedNumber can read it without a null check.
     */
    private List<AssignedNumber> assignedNumbers;
    /**
     * Used only by the VoIP branch of placeCall to ask for the record-audio permission.
     */
    private PermissionHelper audioPermissionHelper;
    // Matches bridge call responses to the request made by this dialog
    private final String requestUuid = UUID.randomUUID().toString();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        audioPermissionHelper = new PermissionHelper(this);

        AssignedNumberRes assignedNumberRes = AppPreferences.getInstance().getAssignedNumberRes();
        // With no cached assigned numbers there is no number to call from, so the dialog closes at
        // once; dismissAllowingStateLoss also works if the host's state is already saved.
        if (assignedNumberRes == null) {
            dismissAllowingStateLoss();
            return;
        }
        assignedNumbers = assignedNumberRes.getAssignedNumbers();
        
        final String defaultNumber = AppPreferences.getInstance().getLoginRes().getDefaultNumber();

        // An empty default number also aborts, since the From field needs a number to preselect.
        if (assignedNumbers == null || defaultNumber.equals("")) {
            Toast.makeText(getContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            dismissAllowingStateLoss();
            return;
        }

        // Registering each edit text lets its picker join the chosen country code with the typed
        // digits, which getFullNumberWithPlus and setFullNumber rely on.
        ccpFrom.registerCarrierNumberEditText(etFrom);
        ccpTo.registerCarrierNumberEditText(etTo);
        // Must come after registration, because setFullNumber on ccpFrom writes into etFrom and
        // sets its country.
        selectFromNumber(defaultNumber);
        notifyWhenLaidOut();
    }

    /**
     * Only sets the click listeners for the dial button and the caller field.
     */
    private void notifyWhenLaidOut() {
        ivDialcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etTo.getText().toString().trim().isEmpty()) {
                    etTo.setError("Number can't be empty");
                    return;
                }
                // The country code comes from ccpTo, so the destination is typed without a leading
                // plus and one is rejected here.
                if (etTo.getText().toString().trim().startsWith("+")) {
                    etTo.setError("Invalid number");
                    return;
                }
                // Casts the host to MainActivity and refuses a second call while one is connected.
                if (((MainActivity) getActivity()).isCallConnected()) {
                    Toast.makeText(getContext(), R.string.on_going_call_warning, Toast.LENGTH_SHORT).show();
                    return;
                }
                placeCall(ccpTo.getFullNumberWithPlus());
            }

        });
        etFromDummy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only with two or more assigned numbers; with one, the
                // preselected default is the only choice.
                if (assignedNumbers.size() > 1) {
                    showNumberPicker(assignedNumbers);
                }
            }
        });
    }


    /**
     * Any call channel other than the two cases below does nothing.
     */
    public void placeCall(final String phoneNumber) {
        CallChannel callChannel = CallSettingsManager.getInstance().getCallChannel(getContext());
        switch (callChannel) {
            case SALESMATE_BRIDGE:
                callViaBridge(phoneNumber);
                break;
            case VOIP:
                audioPermissionHelper.requestRecordAudio(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        openOutgoingCall(phoneNumber);
                        // The dialog closes only after the call has been handed to MainActivity.
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onDenied() {
                        // On denial the dialog stays open, so the user can grant the permission
                        // and tap dial again.
                        Toast.makeText(getContext(), R.string.record_audio_permission_message, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }

    /**
     * MainActivity reads these keys to start the call; the From number and recording flag come
     * from the dialog's current selection.
     */
    private void openOutgoingCall(String phoneNumber) {
        Bundle args = new Bundle();
        args.putString("EXTRA_OUTGOING_TO_NUMBER", phoneNumber);
        args.putSerializable("EXTRA_OPEN_FROM", OutgoingCallDialogFragment.OpenFromType.QUICK_CALL);
        args.putBoolean("EXTRA_CALL_RECORDING", cbRecording.isChecked());
        args.putString("EXTRA_OUTGOING_FROM_NUMBER", ccpFrom.getFullNumberWithPlus());
        ((MainActivity) getActivity()).startOutgoingCall(args);
    }

    private void callViaBridge(String phoneNumber) {
        if (hasMobileNumber()) {
            // The progress indicator stays until onEvent receives the response carrying this
            // dialog's requestUuid.
            showProgress();
            addSubscription(TwilioWebService.getInstance()
                    .callViaBridge(requestUuid, phoneNumber));
        } else {
            Toast.makeText(getContext(), R.string.call_via_bridge_mobile_number_not_available_alert_message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The bridge channel needs the user's mobile number from the login response; an empty value
     * blocks the call.
     */
    private boolean hasMobileNumber() {
        String mobileNumber = AppPreferences.getInstance().getLoginRes().getMobile();
        return !mobileNumber.equals("");
    }

    @Override
    public boolean usesEventBus() {
        return true;
    }


    /**
     * Each ContactInfo carries the raw number as its data, so the selected item is passed back to
     * selectFromNumber unchanged.
     */
    public void showNumberPicker(List<AssignedNumber> numbers) {
        List<ContactInfo> contactInfos = toContactInfos(numbers);
        ContactInfoListDialogFragment contactInfoDialog = ContactInfoListDialogFragment.newInstance(
                getResources().getString(R.string.df_quick_call_dialpad_select_number), contactInfos);
        contactInfoDialog.setLoadListener(new ItemListDialogFragment.ItemSelectionListener<ContactInfo>() {
            @Override
            public void onItemSelected(ContactInfo contactInfo) {
                String number = contactInfo.getData();
                selectFromNumber(number);
            }
        });
        contactInfoDialog.showDialog(getChildFragmentManager());
    }

    /**
     * For example, a number with caller ID "Sales" shows as "<number> (Sales)", and one without a
     * caller ID shows the number alone. ccpFrom then detects the country from the full number, and
     * ccpTo copies it so the destination defaults to the same country.
     */
    private void selectFromNumber(String number) {
        String callerId = "";
        for (int i = 0; i < assignedNumbers.size(); i++) {
            AssignedNumber assignedNumber = assignedNumbers.get(i);
            if (assignedNumber.getNumber().equals(number)) {
                callerId = assignedNumber.getCallerId();
                break;
            }
        }
        String textToShow;
        if (callerId == null || callerId.isEmpty()) {
            textToShow = number;
        } else {
            textToShow = number + " (" + callerId + ")";
        }

        etFromDummy.setText(textToShow);
        ccpFrom.setFullNumber(number);
        String selectedCountryNameCode = ccpFrom.getSelectedCountryNameCode();
        ccpTo.setCountryForNameCode(selectedCountryNameCode);

        AssignedNumber assignedNumber = findAssignedNumber(number);
        // If no assigned number matches, recording is left unchecked.
        boolean recordingEnabled = assignedNumber != null ? assignedNumber.isRecordingEnabled() : false;
        cbRecording.setChecked(recordingEnabled);
    }

    /**
     * Exact string match; the first match wins and null means none.
     */
    private AssignedNumber findAssignedNumber(String number) {
        for (int i = 0; i < assignedNumbers.size(); i++) {
            AssignedNumber assignedNumber = assignedNumbers.get(i);
            if (assignedNumber.getNumber().equals(number)) {
                return assignedNumber;
            }
        }
        return null;
    }

    /**
     * Observable.from over a list emits synchronously, so toBlocking().single() returns the one
     * collected list at once; an empty input gives an empty list.
     */
    private List<ContactInfo> toContactInfos(List<AssignedNumber> numbers) {
        return Observable.from(numbers).map(new Func1<AssignedNumber, ContactInfo>() {
            @Override
            public ContactInfo call(AssignedNumber assignedNumber) {
                ContactInfo contactInfo = new ContactInfo();
                contactInfo.setDisplayField("Number");
                contactInfo.setData(assignedNumber.getNumber());

                String textToShow;
                String number = assignedNumber.getNumber();
                String callerId = assignedNumber.getCallerId();
                if (callerId == null || callerId.isEmpty()) {
                    textToShow = number;
                } else {
                    textToShow = number + " (" + callerId + ")";
                }
                contactInfo.setDisplayValue(textToShow);
                return contactInfo;
            }
        }).toList().toBlocking().single();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallViaBridgeResEvent callViaBridgeResEvent) {
        // Every dialog instance has its own UUID, so responses to other requests are ignored and
        // leave the progress indicator alone.
        if (!callViaBridgeResEvent.getUuid().equals(requestUuid))
            return;
        hideProgress();
        // Success closes the dialog; on error it stays open so the user can retry.
        if (!callViaBridgeResEvent.isError()) {
            Toast.makeText(getContext(), R.string.call_via_bridge_success_message, Toast.LENGTH_SHORT).show();
            dismissAllowingStateLoss();
        } else {
            Toast.makeText(getContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }


}
