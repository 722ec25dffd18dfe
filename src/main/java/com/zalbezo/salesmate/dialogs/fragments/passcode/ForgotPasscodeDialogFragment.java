/*
 * Shows a dialog with an OK button and a Cancel text button. Only OK reports back: it calls the
 * target fragment's onActivityResult with RESULT_OK, the target request code and no data, then
 * dismisses. Cancel only dismisses, and nothing in this class reports a back-press cancel, so a
 * target hears nothing unless OK was tapped. Setup follows lifecycle order: style in onCreate,
 * window changes in onCreateDialog, listeners in onViewCreated.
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

@ToolbarConfig(titleRes = R.layout.df_forgot_passcode)
public class ForgotPasscodeDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_forgot_passcode_btn_ok)
    AppButton tvOk;
    @BindView(R.id.df_forgot_passcode_btn_cancel)
    AppTextView tvCancel;


    public ForgotPasscodeDialogFragment() {
    }

    /**
     * Sets no arguments; the caller must call setTargetFragment for the OK result to reach anyone.
     */
    public static ForgotPasscodeDialogFragment notifyWhenLaidOut() {
        return new ForgotPasscodeDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before onCreateDialog builds the dialog, for the style to take
        // effect.
        setStyle(STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Gives the window a white background and asks again for no title bar, on top of
        // STYLE_NO_TITLE from onCreate.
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
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling the target fragment.
                dismissAllowingStateLoss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target can be absent because the factory never sets one; OK then just closes
                // the dialog.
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
