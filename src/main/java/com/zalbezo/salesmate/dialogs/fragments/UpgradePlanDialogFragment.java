/*
 * Shows a dialog with a description supplied by the caller and a view-plan button. The button
 * opens a fixed web address with ACTION_VIEW and then closes the dialog.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

@ToolbarConfig(titleRes = R.layout.df_upgrade_plan)
public class UpgradePlanDialogFragment extends BaseDialogFragment {
    @BindView(R.id.df_upgrade_plan_tv_desc) AppTextView tvDesc;

    @BindView(R.id.df_upgrade_plan_tv_view_plan) AppTextView tvViewPlan;

    public static UpgradePlanDialogFragment newInstance(Bundle args) {

        UpgradePlanDialogFragment fragment = new UpgradePlanDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing EXTRA_DESC falls back to the default instead of throwing.
        String desc = getArguments().getString("EXTRA_DESC", "");
        tvDesc.setText(desc);
        tvViewPlan.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                openUrl("https://www.crm.example/pricing/");
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Starts an ACTION_VIEW intent for the address. If startActivity throws, for example when no
     * app can handle the intent, the exception is dropped, so the click still goes on to dismiss
     * the dialog.
     */
    private void openUrl(String url) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            getContext().startActivity(i);
        } catch (Exception e) {

        }
    }

    @Override public boolean usesEventBus() {
        return false;
    }
}
