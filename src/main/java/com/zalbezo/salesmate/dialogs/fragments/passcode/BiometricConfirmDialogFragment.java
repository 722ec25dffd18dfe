/*
 * Shows a confirmation dialog that the user cannot dismiss by back press or outside tap, with an
 * OK button and a Cancel text button, and reports the choice to whichever fragment was set as its
 * target. Setup runs in lifecycle order: onCreate picks the no-title style, onCreateDialog adjusts
 * the window, and onViewCreated wires the buttons once the view exists. Each button calls the
 * target fragment's onActivityResult with the target request code, RESULT_OK or RESULT_CANCELED
 * and no data, then dismisses.
 */
package com.zalbezo.salesmate.dialogs.fragments.passcode;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppTextView;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

@ToolbarConfig(titleRes = R.layout.df_biometric_confirm)
public class BiometricConfirmDialogFragment extends BaseDialogFragment {

    /**
     * Filled by BiometricConfirmDialogFragment_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.df_biometric_confirm_btn_ok)
    AppButton tvOk;
    @BindView(R.id.df_biometric_confirm_btn_cancel)
    AppTextView tvCancel;


    public BiometricConfirmDialogFragment() {
    }

    /**
     * Sets no arguments, so the dialog needs nothing in its Bundle; callers set the target with
     * setTargetFragment to receive the result.
     */
    public static BiometricConfirmDialogFragment notifyWhenLaidOut() {
        return new BiometricConfirmDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back press and outside taps can no longer close it, so the user leaves through one of
        // the two buttons.
        setCancelable(false);
        setupClickListeners();
    }

    private void setupClickListeners() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no target fragment the choice is dropped, but the dialog still closes.
                if (getTargetFragment() != null) {
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
                }
                // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the
                // host's state has been saved.
                dismissAllowingStateLoss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getTargetFragment() != null) {
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
                }
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }
}
