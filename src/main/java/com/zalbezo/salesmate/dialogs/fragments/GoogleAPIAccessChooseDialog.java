/*
 * Asks which Google data to grant access to, contacts, emails or both, through two toggle items
 * and OK and Cancel buttons. onActivityCreated picks a listener by checking the target fragment,
 * then the parent fragment, then the activity, and then wires the clicks. OK with nothing ticked
 * shows an error line and keeps the dialog open. OK with at least one item ticked passes both
 * flags to the listener, if one was found, and closes. Cancel closes without calling the listener.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.views.AppTextView;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

@ToolbarConfig(titleRes = R.layout.df_google_api_access)
public class GoogleAPIAccessChooseDialog extends BaseDialogFragment {

    @BindView(R.id.df_google_api_access_btn_ok)
    AppButton btnOk;
    @BindView(R.id.df_google_api_access_chk_emails)
    AppCheckedTextView chkEmails;
    @BindView(R.id.df_google_api_access_chk_contacts)
    AppCheckedTextView chkContacts;
    @BindView(R.id.df_google_api_access_tv_error)
    AppTextView tvError;
    @BindView(R.id.df_google_api_access_btn_cancel)
    AppButton btnCancel;
    /**
     * Set only in onActivityCreated. It stays null when no host implements AccessChooseListener,
     * and OK then just closes the dialog.
     */
    private AccessChooseListener listener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order decides which host wins when several implement the interface. A target
        // fragment takes precedence over the parent fragment, which takes precedence over the
        // activity.
        if (getTargetFragment() instanceof AccessChooseListener) {
            listener = (AccessChooseListener) getTargetFragment();
        } else if (getParentFragment() instanceof AccessChooseListener) {
            listener = (AccessChooseListener) getParentFragment();
        } else if (getActivity() instanceof AccessChooseListener) {
            listener = (AccessChooseListener) getActivity();
        }
        chkContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click flips the checked state explicitly. The OK handler reads this state
                // later.
                chkContacts.setChecked(!chkContacts.isChecked());
            }
        });
        chkEmails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chkEmails.setChecked(!chkEmails.isChecked());
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with both items unchecked, the error text appears and the dialog stays.
                // With only contacts checked, the listener gets onAccessChosen(true, false) and
                // the dialog closes.
                if (!chkContacts.isChecked() && !chkEmails.isChecked()) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(getString(R.string.df_google_api_access_select_one));
                } else {
                    if (listener != null) {
                        listener.onAccessChosen(chkContacts.isChecked(), chkEmails.isChecked());
                    }
                    dismissAllowingStateLoss();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    /**
     * Called from OK with at least one flag true. Both flags may be true.
     */
    public interface AccessChooseListener {
        void onAccessChosen(boolean contactAccess, boolean emailAccess);
    }
}
