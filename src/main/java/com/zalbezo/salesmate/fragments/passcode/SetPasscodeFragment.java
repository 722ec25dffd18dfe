/*
 * Runs a two-step passcode setup screen. The first entry is rated for strength, then must be typed
 * again and match before it is saved. The on-screen keypad sends key events into the pin field.
 * The pin field's completion listener, set in loadData, drives the state held in confirming,
 * mismatched and firstPasscode. A weak first entry opens a warning dialog, and its result comes
 * back through onActivityResult under passcodeRequestCode to choose between confirming and
 * retrying. The secure window flag set in initViews is cleared again in onDestroyView.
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

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrovik.pinedittextfield.CirclePinField;
import com.zalrovik.pinedittextfield.CirclePinFieldEvents;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.passcode.WeakPasscodeWarningDialogFragment;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.PassCodeDuration;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.wultra.android.passphrasemeter.PasswordTester;
import com.wultra.android.passphrasemeter.PinTestResult;
import com.wultra.android.passphrasemeter.exceptions.WrongPinException;

import io.intercom.android.sdk.Intercom;

import java.util.Set;

@ScreenConfig(layout = R.layout.f_set_passcode)
public class SetPasscodeFragment extends ErrorHandlingFragment {

   @BindView(R.id.f_set_passcode_circlefield)
   CirclePinField circlePinField;
   @BindView(R.id.f_set_passcode_tv_title)
   AppTextView tvTitle;
   @BindView(R.id.f_set_passcode_tv_mis_match_pass_info)
   AppTextView tvMisMatchPassInfo;

   /**
    * Request code that ties the weak-passcode dialog's result to this fragment; onActivityResult
    * acts only on this value.
    */
   private final int passcodeRequestCode = 1147;
   /**
    * Holds the first entry, kept even when judged weak so that a confirm stage reached after the
    * warning dialog has a value to compare against.
    */
   private String firstPasscode;
   /**
    * False while waiting for the first entry and true while waiting for the repeat; it chooses
    * which branch the completion listener takes.
    */
   private boolean confirming = false;
   /**
    * True during the 1.5 second mismatch pause; onKeypadKeyPress ignores taps while it is set.
    */
   private boolean mismatched = false;

   public SetPasscodeFragment() {
   }

   public static SetPasscodeFragment newInstance(Bundle bundle) {
      SetPasscodeFragment fragment = new SetPasscodeFragment();
      fragment.setArguments(bundle);
      return fragment;
   }

   @Override
   public void restoreArguments(Bundle arguments) {

   }

   @Override
   public void onToolbarReady(Toolbar toolbar) {
      super.onToolbarReady(toolbar);
      setTitleRes(R.string.set_passcode);
      ToolbarUtils.tintCloseIcon(R.color.white, toolbar);
      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            getMainActivity().onBackPressed();
         }
      });
   }

   @Override
   public void initViews(Bundle savedInstanceState) {
      // Keep the passcode screen out of screenshots and recordings
      getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
   }

   @Override
   public void loadData() {
      circlePinField.setOnTextCompleteListener(new CirclePinFieldEvents.OnTextCompleteListener() {
         @Override
         public boolean onTextComplete(String enteredPassword) {
            // First-entry stage: rate the passcode, then either move to confirmation or warn about
            // a weak choice.
            if (!confirming) {
               boolean weak = false;
               try {
                  Set<PinTestResult> passwordStrength = PasswordTester.getInstance().testPin(enteredPassword);
                  // Only the frequently-used and not-unique results count as weak; any other
                  // result passes.
                  if (passwordStrength.contains(PinTestResult.FREQUENTLY_USED) || passwordStrength.contains(PinTestResult.NOT_UNIQUE)) {
                     weak = true;
                  }
               } catch (WrongPinException e) {
                  e.printStackTrace();
               }
               if (!weak) {
                  confirming = true;
                  tvTitle.setText("Re enter the new passcode");
                  circlePinField.setText("");
                  circlePinField.invalidate();
               } else {
                  showWeakPasscodeWarning();
               }
               // Stored on both paths; on the weak path, an OK result from the dialog moves to
               // confirmation and the repeat is compared against this value.
               firstPasscode = enteredPassword;
            } else {
               // Confirm stage: the repeat must equal the stored first entry exactly.
               if (firstPasscode.equals(enteredPassword)) {
                  Toast.makeText(getContext(), "Passcode set successfully. now your data is more secure", Toast.LENGTH_SHORT).show();
                  AppPreferences.getInstance().setPasscodePin(enteredPassword);
                  // Saving a passcode also sets the lock duration to immediate.
                  AppPreferences.getInstance().setPasscodeDuration(PassCodeDuration.IMMEDIATELY);
                  Intercom.client().logEvent("Passcode android");
                  getMainActivity().onBackPressed();
               } else {
                  // Returns to the first-entry stage so the next full entry is rated afresh, and
                  // blocks the keypad until the delayed reset below runs.
                  mismatched = true;
                  confirming = false;
                  tvMisMatchPassInfo.setVisibility(View.VISIBLE);
                  // Show the mismatch message briefly, then start over
                  new Handler().postDelayed(new Runnable() {
                     @Override
                     public void run() {
                        tvTitle.setText("Enter a passcode");
                        tvMisMatchPassInfo.setVisibility(View.INVISIBLE);
                        circlePinField.setText("");
                        circlePinField.invalidate();
                        mismatched = false;
                     }
                  }, 1500);
               }
            }
            return true;
         }
      });
   }

   @OnClick({R.id.f_set_passcode_keycode_1, R.id.f_set_passcode_keycode_2, R.id.f_set_passcode_keycode_3,
           R.id.f_set_passcode_keycode_4, R.id.f_set_passcode_keycode_5, R.id.f_set_passcode_keycode_6,
           R.id.f_set_passcode_keycode_7, R.id.f_set_passcode_keycode_8, R.id.f_set_passcode_keycode_9,
           R.id.f_set_passcode_keycode_0, R.id.f_set_passcode_iv_erase})
   public void onKeypadKeyPress(View keyView) {
      // Taps are dropped while the mismatch message shows, so new input cannot begin before the
      // field is cleared.
      if (!mismatched)
         switch (keyView.getId()) {
            case R.id.f_set_passcode_keycode_1:
               simulateKeyPress(KeyEvent.KEYCODE_1);
               break;

            case R.id.f_set_passcode_keycode_2:
               simulateKeyPress(KeyEvent.KEYCODE_2);
               break;

            case R.id.f_set_passcode_keycode_3:
               simulateKeyPress(KeyEvent.KEYCODE_3);
               break;

            case R.id.f_set_passcode_keycode_4:
               simulateKeyPress(KeyEvent.KEYCODE_4);
               break;

            case R.id.f_set_passcode_keycode_5:
               simulateKeyPress(KeyEvent.KEYCODE_5);
               break;

            case R.id.f_set_passcode_keycode_6:
               simulateKeyPress(KeyEvent.KEYCODE_6);
               break;

            case R.id.f_set_passcode_keycode_7:
               simulateKeyPress(KeyEvent.KEYCODE_7);
               break;

            case R.id.f_set_passcode_keycode_8:
               simulateKeyPress(KeyEvent.KEYCODE_8);
               break;

            case R.id.f_set_passcode_keycode_9:
               simulateKeyPress(KeyEvent.KEYCODE_9);
               break;

            case R.id.f_set_passcode_keycode_0:
               simulateKeyPress(KeyEvent.KEYCODE_0);
               break;

            // The erase button is sent as the delete key code.
            case R.id.f_set_passcode_iv_erase:
               simulateKeyPress(KeyEvent.KEYCODE_DEL);
               break;
         }
   }

   private void showWeakPasscodeWarning() {
      WeakPasscodeWarningDialogFragment dialogFragment = WeakPasscodeWarningDialogFragment.notifyWhenLaidOut();
      // The dialog reports back through the target fragment with passcodeRequestCode, which
      // onActivityResult matches.
      dialogFragment.setTargetFragment(this, passcodeRequestCode);
      dialogFragment.showDialog(getFragmentManager());
   }

   // Feeds an on-screen keypad tap to the pin field as a hardware key event
   private void simulateKeyPress(int keyCode) {
      KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
      circlePinField.onKeyDown(keyCode, keyEvent);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // OK from the weak-passcode dialog keeps the stored first entry and moves on to
      // confirmation. Cancel only clears the field and leaves confirming false, so the next entry
      // is rated again.
      if (resultCode == Activity.RESULT_OK) {
         if (requestCode == passcodeRequestCode) {
            confirming = true;
            tvTitle.setText("Re enter the new passcode");
            circlePinField.setText("");
            circlePinField.invalidate();
         }
      } else if (resultCode == Activity.RESULT_CANCELED) {
         if (requestCode == passcodeRequestCode) {
            circlePinField.setText("");
            circlePinField.invalidate();
         }
      }
   }

   @Override
   public void onDestroyView() {
      // Clears the flag set in initViews so the activity's window does not keep blocking
      // screenshots after this screen goes.
      getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
      super.onDestroyView();
   }
}
