/*
 * Asks for an email address and requests a password-reset link for it. The reset button runs
 * Saripaar validation on the email field. On success, notifyWhenLaidOut sends the request and
 * closes the dialog when the network is up, and shows a snackbar otherwise. On failure, each
 * invalid edit text gets focus and the message of its first failed rule.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.api.AuthService;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

import java.util.List;

@ToolbarConfig(titleRes = R.layout.df_forgot_password)
public class ForgotPasswordDialogFragment extends BaseDialogFragment {

    @Order(1)
    @NotEmpty(sequence = 1, messageResId = R.string.validation_empty_email, trim = true)
    @Email(sequence = 2, messageResId = R.string.validation_email_not_valid)
    @BindView(R.id.df_forgot_password_email)
    AppEditText etEmail;
    @BindView(R.id.df_forgot_password_btn_reset_password)
    AppButton btnResetPassword;
    @BindView(R.id.df_forgot_password_btn_cancel)
    AppTextView btnCancel;
    private Validator validator;

    @Override
    public boolean usesEventBus() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        validator = new Validator(this);
        // IMMEDIATE mode stops at the first failing rule instead of collecting every failure.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
        validator.setValidationListener(validationListener);
        btnResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validator.validate();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgotPasswordDialogFragment.this.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * A field initializer, so the listener already exists when onViewCreated passes it to the
     * validator.
     */
    Validator.ValidationListener validationListener = new Validator.ValidationListener() {
        @Override
        public void onValidationSucceeded() {
            notifyWhenLaidOut();
        }

        @Override
        public void onValidationFailed(List<ValidationError> errors) {
            // Each error shows only its first failed rule. With several invalid fields, the last
            // one handled would keep the focus.
            for (int i = 0; i < errors.size(); i++) {
                ValidationError error = errors.get(i);
                if (error.getFailedRules() != null && error.getFailedRules().size() > 0) {
                    if (error.getFailedRules() != null && error.getFailedRules().size() > 0) {
                        String message = error.getFailedRules().get(0).getMessage(getContext());
                        View view = error.getView();
                        // Only AppEditText views can show an error. Other failing views are
                        // skipped.
                        if (view instanceof AppEditText) {
                            AppEditText editText = (AppEditText) view;
                            editText.requestFocus();
                            editText.setError(message);
                        }
                    }
                }
            }
        }
    };

    private void notifyWhenLaidOut() {
        if (isNetworkConnected()) {
            // Sends the raw field text. The trim applies only to the empty check. The dialog
            // closes right after the call without waiting for a reply.
            AuthService.getInstance().sendPasswordResetLink(etEmail.getText().toString());
            dismissAllowingStateLoss();
        } else {
            // The snackbar is anchored to the button, and the dialog stays open so the user can
            // retry.
            Snackbar.make(btnResetPassword,
                    getResources().getString(R.string.internet_not_available), Snackbar.LENGTH_SHORT).show();
        }
    }
}
