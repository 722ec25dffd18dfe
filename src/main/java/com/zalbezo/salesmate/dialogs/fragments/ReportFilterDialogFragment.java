/*
 * Full-screen filter dialog that lets the user pick a module and a user for a report, then hands
 * both ids back to the fragment that opened it. The starting ids come from the arguments. Tapping
 * a row opens a child picker whose result comes back through onActivityResult, which routes on
 * request code to updateModuleText or updateUserText. Once the arguments are read, the stored ids
 * change only inside those two methods, so each label stays in step with its id. Done sends both
 * ids to the target with RESULT_OK; the navigation icon closes the dialog without any result.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.ThrottledClickListener;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.Module;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;

@ToolbarConfig(titleRes = R.layout.df_report_filter)
public class ReportFilterDialogFragment extends BaseDialogFragment {
    @BindView(R.id.df_report_filter_toolbar)
    Toolbar toolbar;
    @BindView(R.id.df_report_filter_tv_module)
    AppTextView tvModule;
    @BindView(R.id.df_report_filter_tv_users)
    AppTextView tvUsers;
    @BindView(R.id.df_report_filter_ll_module)
    LinearLayout llModule;
    @BindView(R.id.df_report_filter_ll_users)
    LinearLayout llUsers;
    /**
     * An empty string means no filter, shown as "Anyone" or "All"; these fields are what done
     * returns.
     */
    private String selectedModuleId = "", selectedUserId = "";

    /**
     * Request codes handed to the child pickers; they must differ so onActivityResult can tell a
     * module result from a user result.
     */
    private final int moduleRequestCode = 475, userRequestCode = 476;

    /**
     * The bundle may carry EXTRA_SELECTED_MODULE_ID and EXTRA_SELECTED_USER_ID; missing keys fall
     * back to empty in onActivityCreated, meaning no filter.
     */
    public static ReportFilterDialogFragment newInstance(Bundle bundle) {
        ReportFilterDialogFragment fragment = new ReportFilterDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The white window background and the missing title turn the translucent theme set in
        // onCreate into a plain full dialog.
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    /**
     * Navigation closes without a result, so the caller keeps its old filter. Done reports the
     * current ids only when a target fragment was set, and the dialog closes either way.
     */
    public void setupToolbar(Toolbar toolbar) {
        toolbar.setTitle("Apply Filter");
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        toolbar.inflateMenu(R.menu.df_common_action_done);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.df_common_action_done) {
                    if (getTargetFragment() != null) {
                        Intent intent = new Intent();
                        intent.putExtra("EXTRA_SELECTED_MODULE_ID", selectedModuleId);
                        intent.putExtra("EXTRA_SELECTED_USER_ID", selectedUserId);
                        // The target's onActivityResult is called directly, so the caller has both
                        // ids before dismissAllowingStateLoss runs.
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    }
                    dismissAllowingStateLoss();
                }
                return false;
            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupToolbar(toolbar);

        // Read after the toolbar is set up; the update calls below check these ids again and may
        // reset them, as for a module id that no stored module matches.
        selectedModuleId = getArguments().getString("EXTRA_SELECTED_MODULE_ID", "");
        selectedUserId = getArguments().getString("EXTRA_SELECTED_USER_ID", "");

        updateUserText(selectedUserId);
        updateModuleText(selectedModuleId);

        // Each row opens its picker seeded with the current id, so the picker can mark the
        // existing choice.
        llModule.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                notifyWhenLaidOut();
            }
        });

        llUsers.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                showUserSelector();
            }
        });
    }

    /**
     * Opens the module picker with the current module id and this fragment as target, so the
     * choice returns to onActivityResult under moduleRequestCode.
     */
    private void notifyWhenLaidOut() {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_SELECTED_MODULE_ID", selectedModuleId);
        SelectModuleDialogFragment selectModuleDialogFragment = SelectModuleDialogFragment.newInstance(bundle);
        selectModuleDialogFragment.setTargetFragment(ReportFilterDialogFragment.this, moduleRequestCode);
        selectModuleDialogFragment.showDialog(getFragmentManager());
    }

    /**
     * Opens the user picker the same way, so its choice returns under userRequestCode.
     */
    private void showUserSelector() {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_SELECTED_USER_ID", selectedUserId);
        SelectUserForReportFilterDialogFragment selectUserDialogFragment = SelectUserForReportFilterDialogFragment.newInstance(bundle);
        selectUserDialogFragment.setTargetFragment(ReportFilterDialogFragment.this, userRequestCode);
        selectUserDialogFragment.showDialog(getFragmentManager());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == moduleRequestCode) {
                String moduleId = data.getStringExtra("EXTRA_SELECTED_MODULE_ID");
                updateModuleText(moduleId);
            } else if (requestCode == userRequestCode) {
                String userId = data.getStringExtra("EXTRA_SELECTED_USER_ID");
                updateUserText(userId);
            }
        }
    }

    /**
     * Null or empty clears the user filter. Any other id is stored, and its label is looked up
     * among the active users held by AppPreferences.
     */
    private void updateUserText(String userId) {
        if (userId == null || userId.equals("")) {
            selectedUserId = "";

            tvUsers.setText("Anyone");
        } else {
            selectedUserId = userId;

            ActiveUser activeUser = AppPreferences.getInstance().getActiveUserById(userId);
            tvUsers.setText(activeUser.getName());
        }
    }

    /**
     * Unlike the user path, a module id is kept only if AppPreferences still knows that module.
     * For example, id "7" with no stored module leaves selectedModuleId as "" and the label as
     * "All".
     */
    private void updateModuleText(String moduleId) {
        if (moduleId == null || moduleId.equals("")) {
            selectedModuleId = "";
            tvModule.setText("All");
        } else {
            Module module = AppPreferences.getInstance().getModuleById(moduleId);
            if (module == null) {
                selectedModuleId = "";
                tvModule.setText("All");
            } else {
                selectedModuleId = moduleId;
                tvModule.setText(StringUtils.toTitleCase(module.getSingularName()));
            }
        }
    }
}
