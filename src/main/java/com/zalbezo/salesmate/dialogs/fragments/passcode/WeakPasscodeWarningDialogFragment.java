/*
 * Shows a two-choice warning dialog and reports which choice was taken to the target fragment
 * through its onActivityResult. Both buttons go through dismissWithResult: "use anyway" sends
 * RESULT_OK and "choose new" sends RESULT_CANCELED, each with the target request code and no
 * Intent. The dialog is set up in the same order as the other passcode dialogs here: style in
 * onCreate, window changes in onCreateDialog, listeners in onViewCreated.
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

@ToolbarConfig(titleRes = R.layout.df_weak_passcode)
public class WeakPasscodeWarningDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_weak_passcode_btn_use_anyway)
    AppTextView tvUseAnyway;
    @BindView(R.id.df_weak_passcode_btn_choose_new)
    AppButton tvChooseNew;


    public WeakPasscodeWarningDialogFragment() {
    }

    /**
     * No arguments are set; the caller sets the target fragment and request code that
     * dismissWithResult reports to.
     */
    public static WeakPasscodeWarningDialogFragment notifyWhenLaidOut() {
        return new WeakPasscodeWarningDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is built, or the style is not applied.
        setStyle(STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // White window background; the no-title request repeats what STYLE_NO_TITLE set in
        // onCreate.
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupClickListeners();
    }

    private void setupClickListeners() {
        tvUseAnyway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithResult(Activity.RESULT_OK);
            }
        });
        tvChooseNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithResult(Activity.RESULT_CANCELED);
            }
        });
    }

    /**
     * Notifies the target, then dismisses. Example: tapping choose new calls
     * onActivityResult(targetRequestCode, RESULT_CANCELED, null). Without a target the status is
     * dropped, but the dialog still closes.
     */
    private void dismissWithResult(int status) {
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), status, null);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }
}
