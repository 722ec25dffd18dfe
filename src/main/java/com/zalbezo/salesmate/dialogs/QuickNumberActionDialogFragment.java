/*
 * Shows a small untitled dialog with up to three actions on a number (call, text message and copy)
 * and reports the tapped one as an integer code. The caller creates it with newInstance, passing a
 * bundle that may hold a Module under EXTRA_MODULE, and sets the listener through setLoadListener.
 * onViewCreated hides the text message row when no module is passed or when the module has the
 * same id as the stored Task module, then maps the rows to codes 0, 1 and 2. selectAction passes
 * the code to the listener if one is set and closes the dialog in both cases.
 */
package com.zalbezo.salesmate.dialogs;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.Module;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

@ToolbarConfig(titleRes = R.layout.df_quick_number_action)
public class QuickNumberActionDialogFragment extends BaseDialogFragment {

    /**
     * Receives 0 for make call, 1 for text message and 2 for copy.
     */
    public interface NumberActionListener {
        void onActionSelected(int callback);
    }

    @BindView(R.id.df_quick_number_action_tv_make_call)
    AppTextView tvMakeCall;
    @BindView(R.id.df_quick_number_action_tv_text_message)
    AppTextView tvTextMessage;
    @BindView(R.id.df_quick_number_action_tv_copy)
    AppTextView tvCopy;

    private NumberActionListener actionListener;

    public static QuickNumberActionDialogFragment newInstance(Bundle args) {
        QuickNumberActionDialogFragment fragment = new QuickNumberActionDialogFragment();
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
        final Module taskModule = AppPreferences.getInstance().getModuleByName("Task");
        // Example: a Task module hides the text message row, any other module keeps it, and no
        // module at all hides it.
        if (module != null) {
            if (module.getId().equals(taskModule.getId())) {
                tvTextMessage.setVisibility(View.GONE);
            }
        } else {
            tvTextMessage.setVisibility(View.GONE);
        }

        tvMakeCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAction(0);
            }
        });

        tvTextMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAction(1);
            }
        });

        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAction(2);
            }
        });
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }


    /**
     * Closes the dialog with or without a listener, so a tap never leaves it open.
     */
    public void selectAction(int action) {
        if (actionListener != null) {
            actionListener.onActionSelected(action);
            dismissAllowingStateLoss();
        } else {
            dismissAllowingStateLoss();
        }
    }

    public void setLoadListener(NumberActionListener listener) {
        this.actionListener = listener;
    }
}
