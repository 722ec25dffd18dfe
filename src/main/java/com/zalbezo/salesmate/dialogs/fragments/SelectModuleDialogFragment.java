/*
 * Shows a full-screen dialog for picking a module, and returns the picked module id to the target
 * fragment. The list always starts with an "All" entry. After it come Contact, Company, Task, Deal
 * and Product, in that order, but only those that AppPreferences can resolve by name. The previous
 * selection arrives in the arguments under EXTRA_SELECTED_MODULE_ID and is handed to the adapter.
 * The done menu action reads the adapter's current selection, sends it with RESULT_OK through
 * onActivityResult, and dismisses; the navigation icon dismisses without a result.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.SelectModuleAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.webservices.models.Module;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

@ToolbarConfig(titleRes = R.layout.df_select_module)
public class SelectModuleDialogFragment extends BaseDialogFragment {


    /**
     * Dependencies
     */
    private SelectModuleAdapter adapter;

    /**
     * Binding
     */
    @BindView(R.id.df_select_module_toolbar)
    Toolbar toolbar;
    @BindView(R.id.df_select_module_rv_data)
    SmartRecyclerView rvData;


    /**
     * The bundle becomes the arguments unchanged, so it should carry EXTRA_SELECTED_MODULE_ID;
     * onActivityCreated reads that key and falls back to "" when it is absent.
     */
    public static SelectModuleDialogFragment newInstance(Bundle bundle) {
        SelectModuleDialogFragment selectModuleDialogFragment = new SelectModuleDialogFragment();
        selectModuleDialogFragment.setArguments(bundle);
        return selectModuleDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before onCreateDialog builds the dialog, or the
        // translucent theme is not applied.
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The white window background covers the translucent theme's background, and the title
        // feature is removed before the dialog's content is set.
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    public void setupToolbar(Toolbar toolbar) {
        toolbar.setTitle("Select Module");
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        // Dismissing here delivers no result, so the target fragment's onActivityResult is never
        // called on this path. dismissAllowingStateLoss avoids an exception when the host state
        // has already been saved.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        toolbar.inflateMenu(R.menu.df_common_action_done);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.df_common_action_done) {
                    // A result is sent only when setTargetFragment was called; without a target,
                    // done just closes the dialog.
                    if (getTargetFragment() != null) {
                        Intent intent = new Intent();
                        // The adapter field is read at click time, not when the listener is built;
                        // onActivityCreated assigns it right after setupToolbar returns.
                        intent.putExtra("EXTRA_SELECTED_MODULE_ID", adapter.getSelectedModuleId());
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    }
                    dismissAllowingStateLoss();
                }

                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupToolbar(toolbar);

        // An empty string stands for no earlier selection and is passed on to the adapter
        // unchanged.
        String selectedModuleId = getArguments().getString("EXTRA_SELECTED_MODULE_ID", "");

        // Setup recycler view
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        int color = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(color)
                .showLastDivider()
                .build());
        // The adapter receives the previous id so it can mark that row; the done listener later
        // asks it for whatever id is selected then.
        adapter =
                new SelectModuleAdapter(getContext(),selectedModuleId);
        rvData.setAdapter(adapter);
        List<Module> list = new ArrayList<>();
        Module module;
        // The "All" row is a bare Module with only a singular name set, so it carries no module
        // data of its own.
        module = new Module();
        module.setSingularName("All");
        list.add(module);
        // getModuleByName may return null for a module that is not available; those are skipped,
        // so the list holds between 1 and 6 rows. For example, if only Contact and Deal resolve,
        // the list is All, Contact, Deal.
        module = AppPreferences.getInstance().getModuleByName("Contact");
        if (module != null) {
            list.add(module);
        }
        module = AppPreferences.getInstance().getModuleByName("Company");
        if (module != null) {
            list.add(module);
        }
        module = AppPreferences.getInstance().getModuleByName("Task");
        if (module != null) {
            list.add(module);
        }
        module = AppPreferences.getInstance().getModuleByName("Deal");
        if (module != null) {
            list.add(module);
        }
        module = AppPreferences.getInstance().getModuleByName("Product");
        if (module != null) {
            list.add(module);
        }
        // The whole list is handed to the adapter in one call, after the adapter is attached to
        // the recycler view.
        adapter.addItems(list);
    }


}
