/*
 * Runs a passcode screen that either changes or disables the stored PIN, as chosen by the
 * OperationType argument. onKeypadKeyPress turns on-screen key presses into key events for the
 * CirclePinField. The field's completion listener then moves through states held in
 * newPasscodeStage, confirmStage, newPasscode and pendingPasscode: check the current PIN, enter a
 * new one, then confirm it. Wrong current PINs count down remainingAttempts. Dialogs for a
 * forgotten passcode, too many attempts and a weak PIN report back through onActivityResult by
 * request code, and the window stays secure from initViews until onDestroyView.
 */
package com.zalbezo.salesmate.fragments.passcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrovik.pinedittextfield.CirclePinField;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.passcode.ForgotPasscodeDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.passcode.WeakPasscodeWarningDialogFragment;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.ThrottledClickListener;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.dialogs.AlertDialogFragment;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.wultra.android.passphrasemeter.PasswordTester;
import com.wultra.android.passphrasemeter.PinTestResult;
import com.wultra.android.passphrasemeter.exceptions.WrongPinException;

import java.util.Set;

@ScreenConfig(layout = R.layout.f_change_passcode)
public class ChangePasscodeFragment extends ErrorHandlingFragment {
    @BindView(R.id.f_change_passcode_circlefield)
    CirclePinField circlePinField;
    @BindView(R.id.f_change_passcode_tv_title)
    AppTextView tvTitle;
    @BindView(R.id.f_change_passcode_tv_mis_match_pass_info)
    AppTextView tvMisMatchPassInfo;
    /**
     * The stored PIN, read from AppPreferences in restoreArguments; every check compares against
     * this copy, so it must be loaded before any entry completes.
     */
    private String currentPasscode;

    private OperationType operationType;
    /**
     * The request codes must stay final with constant initializers, because onActivityResult uses
     * them as switch case labels, which must be compile-time constants.
     */
    private final int forgotPasscodeRequestCode = 1145;
    private final int maxAttemptsRequestCode = 1146;
    private final int weakPasscodeRequestCode = 1147;
    /**
     * Set once the current PIN has been verified in change mode; from then on a completed entry is
     * treated as a new PIN or its confirmation.
     */
    private boolean newPasscodeStage = false;
    /**
     * Set when a new PIN is accepted, either directly or after the weak-PIN warning, so that the
     * next completed entry is compared with newPasscode.
     */
    private boolean confirmStage = false;
    private String newPasscode = "";
    /**
     * Holds a weak PIN while the warning dialog is open; it becomes newPasscode only if the dialog
     * returns RESULT_OK.
     */
    private String pendingPasscode = "";
    /**
     * Allows six wrong tries of the current PIN; the decrement to 0 opens the maximum-attempts
     * dialog.
     */
    private int remainingAttempts = 6;
    /**
     * True while an error message shows for 1500 ms; keypad presses are dropped while it is set,
     * so the field is not filled again before it is cleared.
     */
    private boolean inputLocked = false;

    @BindView(R.id.f_change_passcode_tv_forgot)
    AppTextView tvForgot;

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        setTitleRes(R.string.change_passcode);
        ToolbarUtils.tintCloseIcon(R.color.white, toolbar);
        // Closing the screen goes through the activity's back handling, the same path used after a
        // successful change or disable.
        toolbar.setNavigationOnClickListener(v -> getMainActivity().onBackPressed());
    }

    /**
     * The arguments must include EXTRA_OPERATION_TYPE holding an OperationType.
     */
    public static ChangePasscodeFragment newInstance(Bundle arguments) {
        ChangePasscodeFragment changePasscodeFragment = new ChangePasscodeFragment();
        changePasscodeFragment.setArguments(arguments);
        return changePasscodeFragment;
    }

    /**
     * The FLAG_SECURE set here is cleared in onDestroyView, so it applies only while this view
     * exists.
     */
    @Override
    public void initViews(Bundle savedInstance) {
        // Keep the passcode screen out of screenshots and the recents preview
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void restoreArguments(Bundle savedInstance) {
        currentPasscode = AppPreferences.getInstance().getPasscodePin();
        // If the operation type is missing or null, the switch below throws a
        // NullPointerException.
        operationType = (OperationType) getArguments().getSerializable("EXTRA_OPERATION_TYPE");
        switch (operationType) {
            case CHANGE_PASSCODE:
                setTitleRes(R.string.change_passcode);
                break;
            case DISABLE_PASSCODE:
                setTitleRes(R.string.disable_passcode);
                break;
        }
    }

    @Override
    public void loadData() {
        // Called with the whole entry each time the field is full. Example in change mode with a
        // stored PIN of 1234: entering 1234 moves on to the new PIN; 1234 again is refused as the
        // same PIN; 5678 is tested for strength and, if not weak, becomes newPasscode; 5678 once
        // more saves it and closes the screen, while any other value shows the mismatch text.
        circlePinField.setOnTextCompleteListener(str -> {
            if (newPasscodeStage) {
                // newPasscode is empty only before a new PIN has been accepted, so the same-PIN
                // check applies to entering the new PIN and not to confirming it.
                if (currentPasscode.equals(str) && newPasscode.isEmpty()) {
                    inputLocked = true;
                    tvMisMatchPassInfo.setVisibility(View.VISIBLE);
                    tvMisMatchPassInfo.setText("The same pin can not be used.");
                    // The delayed reset clears the field and unlocks input after 1500 ms, leaving
                    // time to read the message.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvMisMatchPassInfo.setVisibility(View.INVISIBLE);
                            circlePinField.setText("");
                            circlePinField.invalidate();
                            inputLocked = false;
                        }
                    }, 1500);
                } else if (!confirmStage) {
                    boolean passcodeWeak = false;
                    // A WrongPinException is only logged, and the PIN is then treated as not weak.
                    try {
                        Set<PinTestResult> state = PasswordTester.getInstance().testPin(str);
                        if (state.contains(PinTestResult.FREQUENTLY_USED) || state.contains(PinTestResult.NOT_UNIQUE)) {
                            passcodeWeak = true;
                        }
                    } catch (WrongPinException e) {
                        e.printStackTrace();
                    }
                    if (passcodeWeak) {
                        // The PIN is not accepted yet; the choice made in the warning dialog is
                        // handled in onActivityResult.
                        showAttachmentPanel();
                        pendingPasscode = str;
                    } else {
                        confirmStage = true;
                        tvTitle.setText("Enter the confirm passcode");
                        newPasscode = str;
                        circlePinField.setText("");
                        circlePinField.invalidate();
                    }
                } else if (newPasscode.equals(str)) {
                    Toast.makeText(getContext(), "Passcode updated successfully", Toast.LENGTH_SHORT).show();
                    // The new PIN is saved only after the confirmation entry matches it.
                    AppPreferences.getInstance().setPasscodePin(str);
                    getMainActivity().onBackPressed();
                } else {
                    // A wrong confirmation keeps newPasscode and confirmStage, so the user retries
                    // the confirmation rather than starting over.
                    inputLocked = true;
                    tvMisMatchPassInfo.setVisibility(View.VISIBLE);
                    tvMisMatchPassInfo.setText(getString(R.string.incorrect_pin_try_again));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvMisMatchPassInfo.setVisibility(View.INVISIBLE);
                            circlePinField.setText("");
                            circlePinField.invalidate();
                            inputLocked = false;
                        }
                    }, 1500);
                }
            } else {
                if (currentPasscode.equals(str)) {
                    switch (operationType) {
                        case CHANGE_PASSCODE:
                            newPasscodeStage = true;
                            tvTitle.setText("Enter new passcode");
                            circlePinField.setText("");
                            circlePinField.invalidate();
                            break;
                        case DISABLE_PASSCODE:
                            Toast.makeText(getContext(), "Passcode disabled...", Toast.LENGTH_SHORT).show();
                            // Disabling stores an empty string as the PIN.
                            AppPreferences.getInstance().setPasscodePin("");
                            getMainActivity().onBackPressed();
                            break;
                    }
                } else {
                    inputLocked = true;
                    tvMisMatchPassInfo.setVisibility(View.VISIBLE);
                    // Example: the first wrong entry takes the count from 6 to 5, shows a toast
                    // that 5 remain and reveals the forgot link; the sixth takes it to 0 and shows
                    // the maximum-attempts dialog instead of a toast.
                    remainingAttempts--;
                    if (remainingAttempts == 0) {
                        showTextTab();
                    } else {
                        String attempps = "attemps";
                        Toast.makeText(getContext(), remainingAttempts + " " + attempps + " remaining", Toast.LENGTH_SHORT).show();
                    }
                    if (remainingAttempts == 5) {
                        tvForgot.setVisibility(View.VISIBLE);
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvMisMatchPassInfo.setVisibility(View.INVISIBLE);
                            circlePinField.setText("");
                            circlePinField.invalidate();
                            inputLocked = false;
                        }
                    }, 1500);
                }
            }
            return true;
        });
        // The forgot link opens ForgotPasscodeDialogFragment through hideAttachmentPanel; an OK
        // result from that dialog logs the user out in onActivityResult.
        tvForgot.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                hideAttachmentPanel();
            }
        });
    }

    /**
     * The dialog cannot be cancelled, and onActivityResult logs the user out when RESULT_OK
     * arrives under maxAttemptsRequestCode.
     */
    private void showTextTab() {
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(new AlertDialogFragment.Builder().setTitleRes(R.string.maximum_passcode_attemp).
                setMessageRes(R.string.maximum_passcode_attemp_message).setPositiveRes(R.string.ok));
        alertDialogFragment.setTargetFragment(this, maxAttemptsRequestCode);
        alertDialogFragment.setCancelable(false);
        alertDialogFragment.show(getFragmentManager(), "");
    }

    private void hideAttachmentPanel() {
        ForgotPasscodeDialogFragment forgotPasscodeDialogFragment = ForgotPasscodeDialogFragment.notifyWhenLaidOut();
        forgotPasscodeDialogFragment.setTargetFragment(this, forgotPasscodeRequestCode);
        forgotPasscodeDialogFragment.showDialog(getFragmentManager());
    }

    /**
     * Shows the weak-PIN warning, whose result comes back under weakPasscodeRequestCode.
     */
    private void showAttachmentPanel() {
        WeakPasscodeWarningDialogFragment warningDialogFragment = WeakPasscodeWarningDialogFragment.notifyWhenLaidOut();
        warningDialogFragment.setTargetFragment(this, weakPasscodeRequestCode);
        warningDialogFragment.showDialog(getFragmentManager());
    }

    @OnClick({R.id.df_change_passcode_iv_erase,
            R.id.f_change_passcode_keycode_1, R.id.f_change_passcode_keycode_2, R.id.f_change_passcode_keycode_3, R.id.f_change_passcode_keycode_4, R.id.f_change_passcode_keycode_5,
            R.id.f_change_passcode_keycode_6, R.id.f_change_passcode_keycode_7, R.id.f_change_passcode_keycode_8, R.id.f_change_passcode_keycode_9, R.id.f_change_passcode_keycode_0
    })
    public void onKeypadKeyPress(View v) {
        // Presses are ignored while an error message is showing.
        if (!inputLocked) {
            final int id = v.getId();
            switch (id) {
                case R.id.f_change_passcode_keycode_0:
                    sendKeyEvent(KeyEvent.KEYCODE_0);
                    break;
                case R.id.f_change_passcode_keycode_1:
                    sendKeyEvent(KeyEvent.KEYCODE_1);
                    break;
                case R.id.f_change_passcode_keycode_2:
                    sendKeyEvent(KeyEvent.KEYCODE_2);
                    break;
                case R.id.f_change_passcode_keycode_3:
                    sendKeyEvent(KeyEvent.KEYCODE_3);
                    break;
                case R.id.f_change_passcode_keycode_4:
                    sendKeyEvent(KeyEvent.KEYCODE_4);
                    break;
                case R.id.f_change_passcode_keycode_5:
                    sendKeyEvent(KeyEvent.KEYCODE_5);
                    break;
                case R.id.f_change_passcode_keycode_6:
                    sendKeyEvent(KeyEvent.KEYCODE_6);
                    break;
                case R.id.f_change_passcode_keycode_7:
                    sendKeyEvent(KeyEvent.KEYCODE_7);
                    break;
                case R.id.f_change_passcode_keycode_8:
                    sendKeyEvent(KeyEvent.KEYCODE_8);
                    break;
                case R.id.f_change_passcode_keycode_9:
                    sendKeyEvent(KeyEvent.KEYCODE_9);
                    break;
                case R.id.df_change_passcode_iv_erase:
                    sendKeyEvent(KeyEvent.KEYCODE_DEL);
                    break;
            }
        }
    }

    /**
     * Only a key-down event is sent; the field receives it through onKeyDown as if it were typed,
     * so digits and deletion follow the field's own key handling.
     */
    private void sendKeyEvent(int keycode) {
        KeyEvent keyAPressEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keycode);
        circlePinField.onKeyDown(keycode, keyAPressEvent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from dialogs shown with this fragment as their target arrive here and are told
        // apart by request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case forgotPasscodeRequestCode:
                case maxAttemptsRequestCode:
                    getMainActivity().logout();
                    break;
                case weakPasscodeRequestCode:
                    // Accepting the weak-PIN warning turns pendingPasscode into the new PIN and
                    // moves on to confirmation, the same step taken for a strong PIN.
                    confirmStage = true;
                    tvTitle.setText("Enter the confirm passcode");
                    newPasscode = pendingPasscode;
                    circlePinField.setText("");
                    circlePinField.invalidate();
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case weakPasscodeRequestCode:
                    // Rejecting the warning clears the field but leaves newPasscodeStage set, so
                    // the user picks another new PIN.
                    circlePinField.setText("");
                    circlePinField.invalidate();
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the secure flag undoes initViews, so later screens in the same activity can be
        // captured again.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onDestroyView();
    }

    public enum OperationType {
        CHANGE_PASSCODE,
        DISABLE_PASSCODE,
    }
}
