/*
 * Shows the call settings screen: a row opening the outgoing call options, a row for the
 * draw-over-other-apps permission, and rows for the default outgoing number and the incoming call
 * availability. The last two rows each open a dialog with this fragment as target. Results under
 * their request codes are handled in onActivityResult, kept in the defaultNumber and availability
 * fields and sent through updateQuickSettings. Only when the TwilioQuickSettingsResEvent reports
 * success are those fields written to AppPreferences and both rows redrawn from there, so the
 * stored settings change only after the server accepts them.
 */
package com.zalbezo.salesmate.fragments.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.outgoingCallSettings.AssignedNumbersDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.outgoingCallSettings.AvailabilityDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.outgoingCallSettings.AvailabilityOption;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.SettingsItemRow;
import com.zalbezo.salesmate.webservices.api.TwilioWebService;
import com.zalbezo.salesmate.webservices.events.TwilioQuickSettingsResEvent;
import com.zalbezo.salesmate.webservices.models.AssignedNumber;
import com.zalbezo.salesmate.webservices.reqres.AssignedNumberRes;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ScreenConfig(layout = R.layout.f_call_settings, keepAlive = true)
public class CallSettingsFragment extends ErrorHandlingFragment {

    @BindView(R.id.f_call_settings_siv_call_outgoing_call_via)
    SettingsItemRow sivOutgoingCallVia;

    @BindView(R.id.f_call_settings_siv_call_permission)
    SettingsItemRow sivPermission;

    @BindView(R.id.f_call_settings_rl_default_number)
    RelativeLayout rlDefaultNumber;

    @BindView(R.id.f_call_settings_rl_availability)
    RelativeLayout rlCallAvailability;

    @BindView(R.id.f_call_settings_tv_default_number)
    AppTextView tvDefaultNumber;

    @BindView(R.id.f_call_settings_tv_available_description)
    AppTextView tvAvailablility;
    /**
     * Pending availability. It is set in saveQuickSettings before the request, written to
     * AppPreferences only by a successful onEvent, and reset from preferences in restoreArguments.
     */
    private AvailabilityOption availability;
    /**
     * Pending default number from the last dialog result. onEvent saves it and uses it to flag the
     * cached assigned numbers, so it must be set before saveQuickSettings runs.
     */
    private String defaultNumber;

    public CallSettingsFragment() {
    }

    public static CallSettingsFragment newInstance() {
        // The arguments are an empty Bundle; restoreArguments ignores them and takes all its state
        // from AppPreferences.
        CallSettingsFragment selectNumberScreen = new CallSettingsFragment();
        Bundle bundle = new Bundle();
        selectNumberScreen.setArguments(bundle);
        return selectNumberScreen;
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        toolbar.setTitle(R.string.f_call_settings_title);
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().onBackPressed();
            }
        });
    }

    @Override
    public void restoreArguments(Bundle arguments) {
        sivOutgoingCallVia.setIcon(R.drawable.ic_outgoing_call_from);
        sivOutgoingCallVia.setTitle(getString(R.string.f_call_settings_outgoing_call_via));

        sivPermission.setIcon(R.drawable.ic_permission);
        sivPermission.setTitle(getString(R.string.f_call_settings_appear_on_top_permission));

        // Seeds both pending fields from the stored settings.
        defaultNumber = AppPreferences.getInstance()
                .getLoginRes()
                .getDefaultNumber();
        availability = AppPreferences.getInstance().getIncomingCallAvailability();
        // Draws both rows from preferences: hideAttachmentPanel fills the default number row and
        // may disable it, and showAttachmentPanel fills the availability text.
        hideAttachmentPanel();
        showAttachmentPanel();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void loadData() {
        sivOutgoingCallVia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().openOutgoingCallViaSettings();
            }
        });

        sivPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 23 a tap does nothing. From 23 on, if the overlay permission is
                // missing, the system settings screen for this app opens, addressed by a package:
                // URI; if it is already granted, only a snackbar appears.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!Settings.canDrawOverlays(getContext())) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getContext().getPackageName()));
                        startActivity(intent);
                    } else
                        showSnackbar("Permission is already granted");
                }
            }
        });

        rlDefaultNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssignedNumbersDialogFragment assignedNumbersDialogFragment = AssignedNumbersDialogFragment.registerLayoutListener();
                // Request code 1234 tags results from the number dialog and must match its case in
                // onActivityResult.
                assignedNumbersDialogFragment.setTargetFragment(CallSettingsFragment.this, 1234);
                assignedNumbersDialogFragment.show(getFragmentManager(), "");
            }
        });

        rlCallAvailability.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AvailabilityDialogFragment availabilityDialogFragment = AvailabilityDialogFragment.registerLayoutListener();
                // Request code 2345 tags the availability dialog in the same way.
                availabilityDialogFragment.setTargetFragment(CallSettingsFragment.this, 2345);
                availabilityDialogFragment.show(getFragmentManager(), "");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are handled alike: each result is read for both the number and the
        // availability option, and the two are saved together. A result other than RESULT_OK is
        // ignored, leaving the fields and preferences unchanged. With RESULT_OK, data must not be
        // null, or the extra lookups throw.
        switch (requestCode) {
            case 1234:
                if (resultCode == Activity.RESULT_OK) {
                    // Overwrites the pending number so that onEvent persists this value. Both
                    // extra keys must match, letter for letter, the keys the dialogs put in the
                    // Intent.
                    defaultNumber = data.getStringExtra("EXTRA_DEFAULT_NNUMBER");
                    AvailabilityOption availabilityOption = (AvailabilityOption) data.getSerializableExtra("EXTRA_AVAILABILITY_OPTION");
                    saveQuickSettings(defaultNumber, availabilityOption);
                }
                break;
            case 2345:
                if (resultCode == Activity.RESULT_OK) {
                    defaultNumber = data.getStringExtra("EXTRA_DEFAULT_NNUMBER");
                    AvailabilityOption availabilityOption = (AvailabilityOption) data.getSerializableExtra("EXTRA_AVAILABILITY_OPTION");
                    saveQuickSettings(defaultNumber, availabilityOption);
                }
                break;
        }
    }

    private void saveQuickSettings(String defaultNumber, AvailabilityOption availabilityOption) {
        // Availability becomes pending before the connectivity check. Offline, it stays set while
        // nothing is sent and preferences keep the old value. The progress shown next is hidden
        // only in onEvent.
        this.availability = availabilityOption;
        if (isNetworkConnected()) {
            showProgress();
            addSubscription(TwilioWebService.getInstance().updateQuickSettings(defaultNumber, availabilityOption));
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Delivered on the main thread, as the view updates below require. On success, the pending
     * fields go to preferences, the cached numbers are re-flagged and both rows are redrawn. On
     * error, the server's message is shown with an action that does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TwilioQuickSettingsResEvent event) {
        hideProgress();
        if (!event.isError()) {
            //Store in pref
            AppPreferences.getInstance().getLoginRes().setDefaultNumber(defaultNumber);
            AppPreferences.getInstance().setIncomingCallAvailability(availability);

            // Mark only the selected number as default in the cached list
            AssignedNumberRes assignedNumberRes = AppPreferences.getInstance().getAssignedNumberRes();
            if (assignedNumberRes != null) {
                List<AssignedNumber> assignedNumbers = assignedNumberRes.getAssignedNumbers();
                for (int i = 0; i < assignedNumbers.size(); i++) {
                    AssignedNumber assignedNumber = assignedNumbers.get(i);
                    // The match ignores case. Every entry equal to defaultNumber becomes default
                    // and all others are cleared, so if none match, no entry is flagged. A null
                    // number in the list would throw here.
                    if (assignedNumber.getNumber().equalsIgnoreCase(defaultNumber))
                        assignedNumber.setDefault(true);
                    else
                        assignedNumber.setDefault(false);
                }
            }
            // Redraws both rows from the values just stored; the two calls touch different views,
            // so their order has no effect.
            showAttachmentPanel();
            hideAttachmentPanel();
        } else {
            showErrorMessage(event.getRestError().getError().getMessage(), new ContentLoadErrorView.ActionCallback() {
                @Override
                public void onAction() {
                }
            });
        }
    }

    /**
     * Reads the number from preferences, not from the pending field, so the row shows only what
     * was last saved. Example: a stored number 12345 whose cached entry has caller id Desk appears
     * as 12345 (Desk); a null or empty caller id leaves plain 12345. With no cached list, or a
     * list of one or no entries, the row is disabled, and nothing in this class enables it again.
     */
    private void hideAttachmentPanel() {
        String defaultNumber = AppPreferences.getInstance()
                .getLoginRes()
                .getDefaultNumber();
        AssignedNumberRes assignedNumberRes = AppPreferences.getInstance().getAssignedNumberRes();
        if (assignedNumberRes != null) {
            List<AssignedNumber> assignedNumbers = assignedNumberRes.getAssignedNumbers();
            // Append the caller id of the default number, if it has one
            for (int i = 0; i < assignedNumbers.size(); i++) {
                AssignedNumber assignedNumber = assignedNumbers.get(i);
                if (assignedNumber.getNumber().equalsIgnoreCase(defaultNumber)) {
                    String callerId = assignedNumber.getCallerId();
                    if (callerId != null && !callerId.equals("")) {
                        defaultNumber = defaultNumber + " (" + callerId + ")";
                    }
                    break;
                }
            }

            // Nothing to choose from with a single number
            if (assignedNumbers.size() <= 1) {
                rlDefaultNumber.setEnabled(false);
            }

        } else {
            rlDefaultNumber.setEnabled(false);
        }

        tvDefaultNumber.setText(defaultNumber);
    }

    private void showAttachmentPanel() {
        // Shows the value field of the stored availability option; a null option would throw here.
        tvAvailablility.setText(AppPreferences.getInstance().getIncomingCallAvailability().value);
    }


}
