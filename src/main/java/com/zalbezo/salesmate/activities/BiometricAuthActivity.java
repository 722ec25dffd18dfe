/*
 * Locks the app behind a PIN screen with an optional biometric prompt. onCreate reads the stored
 * passcode and, when biometrics are enabled on API 28 or later, shows the system prompt over the
 * PIN pad. Keypad buttons are turned into synthetic key events for the CirclePinField, whose
 * completion callback compares the entry with the passcode. A match or a successful biometric scan
 * simply finishes the activity, while six wrong PINs or the forgot-passcode path post a
 * LogoutEvent. The mismatched flag and the attemptsLeft counter are shared by the completion
 * callback, the delayed reset and the keypad handler.
 */
package com.zalbezo.salesmate.activities;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrovik.pinedittextfield.CirclePinField;
import com.zalrovik.pinedittextfield.CirclePinFieldEvents;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.ThrottledClickListener;
import com.zalbezo.salesmate.webservices.events.CloseAppEvent;
import com.zalbezo.salesmate.webservices.events.LogoutEvent;
import com.garlevia.uicomponents.drawable.EventBusHolder;
import com.garlevia.uicomponents.drawable.NetworkUtils;

import java.util.concurrent.Executor;

public class BiometricAuthActivity extends AppCompatActivity {

    @BindView(R.id.a_biometric_auth_circlefield)
    CirclePinField circlePinField;
    @BindView(R.id.a_biometric_auth_tv_mis_match_pass_info)
    AppTextView tvMisMatchPassInfo;
    @BindView(R.id.a_biometric_auth_tv_forgot)
    AppTextView tvForgot;
    /**
     * Read once in onCreate and must be non-null before the first completed entry, since
     * onTextComplete calls equals on it.
     */
    private String passcode;

    /**
     * True from a wrong entry until the 1500 ms reset; while set, onKeypadKeyPress ignores every
     * key, so the wrong digits stay on screen and can't be edited.
     */
    private boolean mismatched = false;
    /**
     * Wrong entries allowed before forced logout. It is decremented once per mismatch and never
     * restored in this activity, so it only starts again at 6 with a new instance.
     */
    private int attemptsLeft = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE is set before the content view is created, so the PIN screen is blocked from
        // screenshots and hidden in the recent-apps preview; onDestroy clears it again.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_biometric_auth);
        // Must follow setContentView, because binding looks up views in the inflated layout and
        // wires the keypad clicks to onKeypadKeyPress.
        ButterKnife.bind(this);
        passcode = AppPreferences.getInstance().getPasscodePin();
        if (AppPreferences.getInstance().isBiometricEnabled()) {
            // Below API 28 the biometric prompt is skipped and only the PIN pad is offered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                showBiometricPrompt();
            }
        }
        setupListeners();
    }

    private void setupListeners() {
        circlePinField.setOnTextCompleteListener(new CirclePinFieldEvents.OnTextCompleteListener() {
            @Override
            public boolean onTextComplete(String enteredText) {
                // Exact string match; on success the activity just finishes, uncovering the screen
                // beneath it.
                if (passcode.equals(enteredText)) {
                    finish();
                } else {
                    mismatched = true;
                    tvMisMatchPassInfo.setVisibility(View.VISIBLE);
                    // Counting example: the first mismatch takes 6 to 5, shows a toast and reveals
                    // the forgot link; the sixth takes 1 to 0 and opens the logout dialog instead
                    // of a toast.
                    attemptsLeft--;
                    if (attemptsLeft == 0) {
                        showMaxAttemptsDialog();
                    } else {
                        String attempts = attemptsLeft + " attemps remaining";
                        Toast.makeText(BiometricAuthActivity.this, attempts, Toast.LENGTH_SHORT).show();
                    }
                    // Checked after the decrement, so the forgot link appears on the first wrong
                    // entry and then stays visible.
                    if (attemptsLeft == 5) {
                        tvForgot.setVisibility(View.VISIBLE);
                    }
                    // Handler() binds to the current looper, the main one here; the reset 1.5 s
                    // later empties the field and lifts the keypad block, and it runs even after
                    // the last attempt.
                    new Handler().postDelayed(() -> {
                        resetPinField();
                    }, 1500);
                }
                return true;
            }

            private void resetPinField() {
                tvMisMatchPassInfo.setVisibility(View.INVISIBLE);
                circlePinField.setText("");
                circlePinField.invalidate();
                mismatched = false;
            }
        });

        tvForgot.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                showForgotPasscodeDialog();
            }
        });
    }

    /**
     * Posts a LogoutEvent on the shared event bus and closes this screen; both the forgot-passcode
     * dialog and the max-attempts dialog end here.
     */
    private void logout() {
        EventBusHolder.getInstance().getEventBus().post(new LogoutEvent());
        finish();
    }

    private void showForgotPasscodeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                R.style.alert_dialog_theme);
        // The content view is passed only so the inflated layout gets proper layout params;
        // attachToRoot is false because the dialog owns the view.
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.df_forgot_passcode, viewGroup,
                false);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialogView.findViewById(R.id.df_forgot_passcode_btn_ok).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Logout is allowed only while online; offline, the dialog stays open and a toast
                // explains why.
                if (NetworkUtils.isConnected(BiometricAuthActivity.this)) {
                    dialog.dismiss();
                    logout();
                } else {
                    Toast.makeText(BiometricAuthActivity.this, getString(R.string.internet_not_available),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialogView.findViewById(R.id.df_forgot_passcode_btn_cancel).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showBiometricPrompt() {

        BiometricPrompt.AuthenticationCallback fingerprintAuthenticationCallback
                = new BiometricPrompt.AuthenticationCallback() {
            // Errors, including a tap on the USE PIN negative button, only close the prompt and
            // leave the PIN pad usable.
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
            }

            @Override
            public void onAuthenticationSucceeded(
                    @NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                finish();
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                // Fires for an unrecognised biometric while the prompt stays open for another try.
                Toast.makeText(BiometricAuthActivity.this, "Authentication fail...",
                        Toast.LENGTH_LONG).show();
            }
        };
        // A negative button is required when device-credential fallback is not enabled; here it
        // sends the user back to the PIN pad.
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Unlock via Biometrics")
                .setNegativeButtonText("USE PIN")
                .build();
        // Callbacks are delivered through MainThreadExecutor, so finish() and the Toasts run on
        // the UI thread.
        BiometricPrompt biometricPrompt = new BiometricPrompt(this, this.createMainExecutor(),
                fingerprintAuthenticationCallback);
        biometricPrompt.authenticate(promptInfo);
    }

    private Executor createMainExecutor() {
        return new BiometricAuthActivity.MainThreadExecutor();
    }

    /**
     * Non-cancelable, so back presses and outside taps can't dismiss it; the only way out is OK,
     * which logs out.
     */
    private void showMaxAttemptsDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(R.string.maximum_passcode_attemp_message);
        dialog.setTitle(R.string.maximum_passcode_attemp);
        dialog.setCancelable(false);
        dialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        logout();
                    }
                });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    @OnClick({R.id.a_biometric_auth_iv_erase, R.id.a_biometric_auth_keycode_0, R.id.a_biometric_auth_keycode_1,
             R.id.a_biometric_auth_keycode_2, R.id.a_biometric_auth_keycode_3, R.id.a_biometric_auth_keycode_4,
             R.id.a_biometric_auth_keycode_5, R.id.a_biometric_auth_keycode_6, R.id.a_biometric_auth_keycode_7,
             R.id.a_biometric_auth_keycode_8, R.id.a_biometric_auth_keycode_9})
    public void onKeypadKeyPress(View view) {
        // Drops every key press, erase included, while a wrong entry is on screen awaiting the
        // delayed reset.
        if (mismatched)
            return;
        switch (view.getId()) {
            case R.id.a_biometric_auth_keycode_0:
                sendKeyCode(KeyEvent.KEYCODE_0);
                break;
            case R.id.a_biometric_auth_keycode_1:
                sendKeyCode(KeyEvent.KEYCODE_1);
                break;
            case R.id.a_biometric_auth_keycode_2:
                sendKeyCode(KeyEvent.KEYCODE_2);
                break;
            case R.id.a_biometric_auth_keycode_3:
                sendKeyCode(KeyEvent.KEYCODE_3);
                break;
            case R.id.a_biometric_auth_keycode_4:
                sendKeyCode(KeyEvent.KEYCODE_4);
                break;
            case R.id.a_biometric_auth_keycode_5:
                sendKeyCode(KeyEvent.KEYCODE_5);
                break;
            case R.id.a_biometric_auth_keycode_6:
                sendKeyCode(KeyEvent.KEYCODE_6);
                break;
            case R.id.a_biometric_auth_keycode_7:
                sendKeyCode(KeyEvent.KEYCODE_7);
                break;
            case R.id.a_biometric_auth_keycode_8:
                sendKeyCode(KeyEvent.KEYCODE_8);
                break;
            case R.id.a_biometric_auth_keycode_9:
                sendKeyCode(KeyEvent.KEYCODE_9);
                break;
            case R.id.a_biometric_auth_iv_erase:
                sendKeyCode(KeyEvent.KEYCODE_DEL);
                break;
        }
    }

    /**
     * Feeds only an ACTION_DOWN event straight into the field's onKeyDown, as if a hardware key
     * were pressed, so the field itself handles digit entry, deletion and completion.
     */
    private void sendKeyCode(int keyCode) {
        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        circlePinField.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; it posts CloseAppEvent on the event bus and finishes.
        EventBusHolder.getInstance().getEventBus().post(new CloseAppEvent());
        finish();
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onDestroy();
    }

    // Delivers biometric callbacks on the main thread.
    private static class MainThreadExecutor implements Executor {
        /**
         * Bound to the main looper, so execute() queues each command on the UI thread whatever
         * thread calls it.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            handler.post(command);
        }
    }
}
