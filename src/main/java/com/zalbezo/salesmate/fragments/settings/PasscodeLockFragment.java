/*
 * Shows and edits the passcode settings kept in AppPreferences. initViews binds the views and
 * wires the change-passcode link. loadData, and onHiddenChanged whenever the screen shows again,
 * call showSettings. showSettings reads the stored pin, biometric flag and duration, sets the
 * controls from them, and only then attaches listeners that write user changes back. The passcode
 * switch never stores anything itself: it opens the set or disable screen. The biometric switch
 * stores its value only after the confirmation dialog returns through onActivityResult, which then
 * redraws the screen.
 */
package com.zalbezo.salesmate.fragments.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.passcode.BiometricConfirmDialogFragment;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.webservices.models.PassCodeDuration;
import com.garlevia.uicomponents.annotations.ScreenConfig;

/**
 * Passcode lock settings: turning the lock on sets a passcode, turning it off asks for the
 * current one; while a passcode is set it can be changed, biometric unlock can be allowed, and
 * the time in the background before the lock applies can be chosen.
 */
@ScreenConfig(layout = R.layout.f_passcode_lock)
public class PasscodeLockFragment extends ErrorHandlingFragment {

    /**
     * Tags the confirmation dialog's answer so onActivityResult can tell it apart from other
     * results.
     */
    private static final int BIOMETRIC_CONFIRM_REQUEST_CODE = 1148;

    SwitchCompat swPasscode;
    TextView tvChangePasscode;
    SwitchCompat swBiometric;
    TextView tvDurationTitle;
    RadioGroup rgDuration;

    public PasscodeLockFragment() {
    }

    public static PasscodeLockFragment newInstance() {
        return new PasscodeLockFragment();
    }

    @Override
    public void restoreArguments(Bundle arguments) {
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        toolbar.setTitle("Passcode lock");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back from the toolbar goes the same way as the device back button.
                getMainActivity().onBackPressed();
            }
        });
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        // getView is the layout inflated for this screen, so the views can only be looked up once
        // that layout exists.
        View view = getView();
        swPasscode = (SwitchCompat) view.findViewById(R.id.f_passcode_lock_sw_passcode);
        tvChangePasscode = (TextView) view.findViewById(R.id.f_passcode_lock_tv_change_passcode);
        swBiometric = (SwitchCompat) view.findViewById(R.id.f_passcode_lock_sw_biometric);
        tvDurationTitle = (TextView) view.findViewById(R.id.f_passcode_lock_tv_duration_title);
        rgDuration = (RadioGroup) view.findViewById(R.id.f_passcode_lock_rg_duration);
        tvChangePasscode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().openChangePasscode();
            }
        });
    }

    @Override
    public void loadData() {
        showSettings();
    }

    /**
     * Set, change and disable open over this screen, which shows the stored state again when it
     * comes back.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showSettings();
        }
    }

    private void showSettings() {
        boolean hasPasscode = AppPreferences.getInstance().hasPasscodePin();
        // Listeners are removed while the stored state is shown, so it is not taken as a user change.
        swBiometric.setOnCheckedChangeListener(null);
        rgDuration.setOnCheckedChangeListener(null);

        swPasscode.setChecked(hasPasscode);
        swBiometric.setChecked(AppPreferences.getInstance().isBiometricEnabled());
        rgDuration.check(getDurationViewId(AppPreferences.getInstance().getPasscodeDuration()));
        // Without a stored pin, the change link, the biometric switch and the duration choice are
        // hidden, as they only apply to an existing passcode.
        int visibility = hasPasscode ? View.VISIBLE : View.GONE;
        tvChangePasscode.setVisibility(visibility);
        swBiometric.setVisibility(visibility);
        tvDurationTitle.setVisibility(visibility);
        rgDuration.setVisibility(visibility);

        // The setChecked above does not fire a click listener, unlike a checked-change one, so
        // this listener needs no removing; each call simply replaces it.
        swPasscode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch follows the stored pin; it changes once the opened screen completes.
                boolean isChecked = swPasscode.isChecked();
                swPasscode.setChecked(!isChecked);
                // isChecked is the state after the user's tap, so checked means the user asked to
                // turn the lock on.
                if (isChecked) {
                    getMainActivity().openSetPasscode();
                } else {
                    getMainActivity().openDisablePasscode();
                }
            }
        });
        swBiometric.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning on stores nothing yet; the dialog's answer does, in onActivityResult.
                // Turning off is stored at once.
                if (isChecked) {
                    BiometricConfirmDialogFragment dialog = BiometricConfirmDialogFragment.notifyWhenLaidOut();
                    // The dialog answers to this fragment with the request code above.
                    dialog.setTargetFragment(PasscodeLockFragment.this, BIOMETRIC_CONFIRM_REQUEST_CODE);
                    dialog.show(getFragmentManager(), BiometricConfirmDialogFragment.class.getName());
                } else {
                    AppPreferences.getInstance().setBiometricEnabled(false);
                }
            }
        });
        rgDuration.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each choice is stored as soon as it is made, with no confirmation.
                AppPreferences.getInstance().setPasscodeDuration(getDuration(checkedId));
            }
        });
    }

    /**
     * Maps a stored duration to its radio button; IMMEDIATELY and any other value fall to the
     * immediately button.
     */
    private int getDurationViewId(PassCodeDuration duration) {
        switch (duration) {
            case MINUTE_1:
                return R.id.f_passcode_lock_rb_minute_1;
            case MINUTE_5:
                return R.id.f_passcode_lock_rb_minute_5;
            case MINUTE_10:
                return R.id.f_passcode_lock_rb_minute_10;
            default:
                return R.id.f_passcode_lock_rb_immediately;
        }
    }

    /**
     * The inverse of getDurationViewId: any id that is not one of the three minute buttons yields
     * IMMEDIATELY.
     */
    private PassCodeDuration getDuration(int viewId) {
        if (viewId == R.id.f_passcode_lock_rb_minute_1) {
            return PassCodeDuration.MINUTE_1;
        } else if (viewId == R.id.f_passcode_lock_rb_minute_5) {
            return PassCodeDuration.MINUTE_5;
        } else if (viewId == R.id.f_passcode_lock_rb_minute_10) {
            return PassCodeDuration.MINUTE_10;
        }
        return PassCodeDuration.IMMEDIATELY;
    }

    /**
     * The biometric confirmation answers here: OK allows biometric unlock, cancel leaves it off.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BIOMETRIC_CONFIRM_REQUEST_CODE) {
            // Any result other than RESULT_OK, a cancel included, stores false.
            AppPreferences.getInstance().setBiometricEnabled(resultCode == Activity.RESULT_OK);
            // Redraws from the stored state, so a switch the user turned on goes back off when the
            // dialog was cancelled.
            showSettings();
        }
    }
}
