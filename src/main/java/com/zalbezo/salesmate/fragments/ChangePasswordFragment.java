/*
 * Change-password screen: tapping the save item validates three password fields with Saripaar,
 * then sends the change through AuthService, and the reply is handled from the event bus. While
 * the user types a new password, a label and four coloured bars show its strength as rated by
 * PasswordStrength. loadData attaches listeners to the validator that restoreArguments creates, so
 * restoreArguments must run first. A success snackbar offers to go back, and server or validation
 * problems appear as messages or field errors.
 */
package com.zalbezo.salesmate.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.utils.PasswordStrength;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.api.AuthService;
import com.zalbezo.salesmate.webservices.events.ChangePasswordResEvent;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.fragments.ToolbarFragment;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ScreenConfig(
        layout = R.layout.f_change_password,
        keepAlive = true
)
@MenuConfig(
        menuRes = R.menu.f_change_password
)
public class ChangePasswordFragment extends ErrorHandlingFragment {

    @BindView(R.id.f_change_password_et_oldpass)
    @NotEmpty(messageResId = R.string.validation_not_empty_old_password, trim = true)
    @Order(1)
    AppEditText etOldPassword;
    @BindView(R.id.f_change_password_et_newpass)
    @NotEmpty(messageResId = R.string.validation_not_empty_new_password, trim = true)
    @Password
    @Order(2)
    AppEditText etNewPassword;
    @BindView(R.id.f_change_password_et_confirmpass)
    @NotEmpty(sequence = 1, messageResId = R.string.validation_not_empty_confirm_password, trim = true)
    @ConfirmPassword(sequence = 2, messageResId = R.string.validation_password_does_not_match_with_confirm_password)
    @Order(3)
    AppEditText etConfirmPassword;
    /**
     * Four strength bars, filled from weak to strong in the onTextChanged handler.
     */
    @BindView(R.id.f_change_password_ll_password_strength_container)
    LinearLayout llPasswordStrengthContainer;
    @BindView(R.id.f_change_password_v_weak)
    View vWeak;
    @BindView(R.id.f_change_password_v_good)
    View vGood;
    @BindView(R.id.f_change_password_v_fair)
    View vFair;
    @BindView(R.id.f_change_password_v_strong)
    View vStrong;
    @BindView(R.id.f_change_password_tv_password_strength)
    AppTextView tvPasswordStrength;

    Validator validator;

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void restoreArguments(Bundle savedInstanceState) {
        validator = new Validator(this);
        // IMMEDIATE mode stops at the first failing rule, taken in @Order sequence.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
    }

    @Override
    public void loadData() {

        setMenuItemListener(new ToolbarFragment.MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem menuItem, View actionView) {
                // The save item only triggers validation; the request itself is sent from
                // onValidationSucceeded.
                if (menuItem.getItemId() == R.id.f_change_password_save) {
                    validator.validate();
                }
            }
        });

        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                hideKeyboard();
                String userId = AppPreferences.getInstance().getUserId();
                String oldPassword = etOldPassword.getText().toString();
                String newPassword = etNewPassword.getText().toString();
                // Compares untrimmed text, so "abc " and "abc" count as different even though the
                // validators trim.
                if (oldPassword.equals(newPassword)) {
                    showErrorMessage(getString(R.string.validation_same_password), new ContentLoadErrorView.ActionCallback() {
                        @Override
                        public void onAction() {

                        }
                    });
                } else {
                    changePassword(userId, oldPassword, newPassword);
                }
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                // For each error, shows the message of its first failed rule on its field and
                // focuses it; with several errors, focus ends on the last one.
                for (int i = 0; i < errors.size(); i++) {
                    ValidationError error = errors.get(i);
                    if (error.getFailedRules() != null && error.getFailedRules().size() > 0) {
                        if (error.getFailedRules().size() > 0) {
                            String message = error.getFailedRules().get(0).getMessage(getContext());
                            View view = error.getView();
                            if (view instanceof AppEditText) {
                                AppEditText editText = (AppEditText) view;
                                editText.requestFocus();
                                editText.setError(message);
                            }
                        }
                    }
                }
            }
        });

        etNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String password = s.toString().trim();
                // Whitespace-only input hides the meter and returns before any rating is done.
                if (!password.isEmpty()) {
                    llPasswordStrengthContainer.setVisibility(View.VISIBLE);
                } else {
                    llPasswordStrengthContainer.setVisibility(View.GONE);
                    return;
                }

                PasswordStrength passwordStrength = PasswordStrength.fromPassword(password);
                tvPasswordStrength.setText(passwordStrength.msg);
                tvPasswordStrength.setTextColor(passwordStrength.color);

                // Bars fill cumulatively: e.g. FAIR paints weak and fair in FAIR's colour and
                // resets good and strong to the border colour, while STRONG paints all four.
                switch (passwordStrength) {
                    case STRONG:
                        vStrong.setBackgroundColor(passwordStrength.color);
                        vFair.setBackgroundColor(passwordStrength.color);
                        vWeak.setBackgroundColor(passwordStrength.color);
                        vGood.setBackgroundColor(passwordStrength.color);
                        break;

                    case GOOD:
                        vGood.setBackgroundColor(passwordStrength.color);
                        vFair.setBackgroundColor(passwordStrength.color);
                        vWeak.setBackgroundColor(passwordStrength.color);
                        vStrong.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.border_color));
                        break;

                    case FAIR:
                        vFair.setBackgroundColor(passwordStrength.color);
                        vWeak.setBackgroundColor(passwordStrength.color);
                        vGood.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.border_color));
                        vStrong.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.border_color));
                        break;

                    case WEAK:
                        vWeak.setBackgroundColor(passwordStrength.color);
                        vFair.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.border_color));
                        vGood.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.border_color));
                        vStrong.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.border_color));
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Tapping the strength label opens a dialog that explains the rating.
        tvPasswordStrength.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = getString(R.string.password_strength_instruction);
                String title = getString(R.string.password_strength_title);
                showMessageDialog(title, message);
            }
        });
    }

    /**
     * The third parameter receives the new password from the caller. When offline, an error is
     * shown and nothing is sent; otherwise the event is logged, progress is shown and the reply
     * arrives as ChangePasswordResEvent.
     */
    private void changePassword(String userId, String oldPassword, String confirmPassword) {
        if (isNetworkConnected()) {
            registerFragment(this, AnalyticsEvent.CHANGE_PASSWORD);
            showProgress();
            addSubscription(AuthService.getInstance().changePassword(userId, oldPassword, confirmPassword));
        } else {
            showInternetNotAvailableError();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEvent(ChangePasswordResEvent resEvent) {
        hideProgress();
        // The snackbar action goes back only if the fragment is still visible when it is tapped.
        if (!resEvent.isError()) {
            showErrorSnackbar(getString(R.string.f_change_password_password_changed_successfully), new ContentLoadErrorView.ActionCallback() {
                @Override
                public void onAction() {
                    if (isVisible()) {
                        getMainActivity().onBackPressed();
                    }
                }
            });
        } else {
            RestError restError = resEvent.getRestError();
            if (restError != null && restError.getError() != null) {
                // Code 4001 is shown as the invalid-old-password message; other errors, and
                // replies without error detail, go to showRestEvent.
                if (restError.getError().getCode() == 4001) {
                    showErrorMessage(getString(R.string.invalid_old_password), new ContentLoadErrorView.ActionCallback() {
                        @Override
                        public void onAction() {

                        }
                    });
                } else {
                    showRestEvent(resEvent);
                }
            } else {
                showRestEvent(resEvent);
            }
        }
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        setTitleRes(R.string.f_change_password_title);
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    private void showMessageDialog(String title, String message) {

        // Cancelable dialog with one Ok button that also cancels it.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setMessage(message);//Your message to user
        dialog.setTitle(title);//Set Alert dialog title here
        dialog.setCancelable(true);
        //Set alert dialog button and listener Here
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();//Dismiss the Alert Dialog
            }
        });

        //Create the Final dialog and show it to User
        AlertDialog alrtdialog = dialog.create();
        alrtdialog.show();
    }
}
