/*
 * Shows a small untitled dialog with two tappable rows and reports which one the user tapped as an
 * integer code. The caller creates it with newInstance and sets a listener through
 * setLoadListener; onViewCreated maps the first row to code 0 and the copy row to code 1, both
 * through selectAction, which forwards the code to the listener if one is set and closes the
 * dialog either way.
 */
package com.zalbezo.salesmate.dialogs;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.Module;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

@ToolbarConfig(titleRes = R.layout.df_quick_email_action)
public class QuickEmailActionDialogFragment extends BaseDialogFragment {

    /**
     * Receives 0 for the first row (tvSendEmail) and 1 for the copy row.
     */
    public interface EmailActionListener {
        void onActionSelected(int callback);
    }

    @BindView(R.id.df_quick_email_action_tv_make_call)
    AppTextView tvSendEmail;
    @BindView(R.id.df_quick_email_action_tv_copy)
    AppTextView tvCopy;

    /**
     * Stays null unless setLoadListener is called; taps then only close the dialog.
     */
    private EmailActionListener actionListener;

    public static QuickEmailActionDialogFragment newInstance(Bundle args) {
        QuickEmailActionDialogFragment fragment = new QuickEmailActionDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Module module = (Module) getArguments().getSerializable("EXTRA_MODULE");

        tvSendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAction(0);
            }
        });

        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAction(1);
            }
        });
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }


    /**
     * dismissAllowingStateLoss lets the dialog close even after its host has saved its state.
     */
    public void selectAction(int action) {
        if (actionListener != null) {
            actionListener.onActionSelected(action);
            dismissAllowingStateLoss();
        } else {
            dismissAllowingStateLoss();
        }
    }

    public void setLoadListener(EmailActionListener listener) {
        this.actionListener = listener;
    }
}
