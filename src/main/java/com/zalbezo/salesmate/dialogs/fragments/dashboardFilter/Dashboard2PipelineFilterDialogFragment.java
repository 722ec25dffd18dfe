/*
 * Shows a full-screen dialog for choosing one pipeline name from the list passed in the arguments
 * under "EXTRA_FILTER_LIST", and returns the choice to the target fragment. onActivityCreated
 * reads the arguments, fills the adapter and only then attaches the search and item-click
 * listeners. Both listeners work from the shared filterList and selectedFilter fields. Typing
 * narrows the displayed list, tapping marks a name as selected, and Done calls the target
 * fragment's onActivityResult with the choice under "EXTRA_SELECTED_FILTER".
 */
package com.zalbezo.salesmate.dialogs.fragments.dashboardFilter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.Dashboard2SelectPipelineAdapter;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.ModuleSearchView;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

import java.util.List;

import rx.functions.Func1;
import rx.Observable;

@ToolbarConfig(titleRes = R.layout.df_dashboard2_select_pipeline)
public class Dashboard2PipelineFilterDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_dashboard2_select_pipeline_toolbar)
    Toolbar toolbar;

    @BindView(R.id.df_dashboard2_select_pipeline_rv_data)
    SmartRecyclerView rvData;

    @BindView(R.id.df_dashboard2_select_pipeline_et_search)
    ModuleSearchView searchView;

    /**
     * Shows the current list, which may be filtered, and highlights whatever value was last given
     * to setSelectedValue.
     */
    private Dashboard2SelectPipelineAdapter adapter;

    /**
     * Unfiltered names from the arguments; every search filters from this list, so clearing the
     * search can restore all entries.
     */
    private List<String> filterList;

    /**
     * The current choice, kept by name rather than position so it stays valid while the list is
     * filtered; it is sent back on Done.
     */
    private String selectedFilter;

    @Override
    public boolean usesEventBus() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A white window background and no title bar; requestWindowFeature has to run before the
        // dialog's content is set, which is why it happens while the dialog is being created.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    private void setupToolbar() {
        toolbar.setTitle("Select Pipeline");
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing with the navigation icon dismisses without calling the target, so the
                // caller gets no result.
                dismissAllowingStateLoss();
            }
        });
        toolbar.inflateMenu(R.menu.df_common_action_done);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.df_common_action_done) {
                    hideKeyboard();
                    // The result goes directly to the target fragment's onActivityResult with
                    // RESULT_OK and the target request code; with no target set, Done only
                    // dismisses.
                    if (getTargetFragment() != null) {
                        Intent intent = new Intent();
                        intent.putExtra("EXTRA_SELECTED_FILTER", selectedFilter);
                        getTargetFragment().onActivityResult(getTargetRequestCode(),
                                Activity.RESULT_OK,
                                intent);
                    }
                    dismissAllowingStateLoss();
                }
                return false;
            }
        });

        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupToolbar();
        // Unchecked cast: the argument must hold a serializable List<String>, and with no
        // arguments bundle getArguments() returns null and this throws.
        filterList = ((List<String>) getArguments().getSerializable("EXTRA_FILTER_LIST"));
        // Defaults to "" so the adapter receives a non-null selected value when the caller passes
        // none.
        selectedFilter = getArguments().getString("EXTRA_SELECTED_FILTER", "");
        adapter = new Dashboard2SelectPipelineAdapter();
        adapter.setSelectedValue(selectedFilter);
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        int color = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(color).showLastDivider().build());
        rvData.setAdapter(adapter);
        adapter.addItems(filterList);
        // Listeners are attached last so their callbacks can rely on filterList and the adapter
        // already being set.
        setupListeners();
    }

    private void setupListeners() {
        searchView.setOnTextChangeListener(new ModuleSearchView.TextChangeListener() {
            @Override
            public void onSearchTextChanged(ModuleSearchView moduleSearchView, String query) {
                // Example: with ["Sales", "Support"] and the query "SU", only "Support" matches,
                // because both sides are lower-cased before the substring test.
                List<String> filteredList = filterPipelines(filterList, query);
                adapter.clear();
                // When nothing matches, the adapter is left cleared and no items are added.
                if (null != filteredList && filteredList.size() > 0) {
                    adapter.addItems(filteredList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSearchCleared(ModuleSearchView moduleSearchView) {
                adapter.clear();
                adapter.addItems(filterList);
                adapter.notifyDataSetChanged();
            }
        });

        adapter.setDelegateManager(new OnItemClickListener() {
            @Override
            public void onItemClick(Object data, int position) {
                selectPipeline((String) data, position);
            }

            public void selectPipeline(String pipelineName, int position) {
                // Storing the name and redrawing everything moves the highlight to the tapped row,
                // even if the list is later filtered differently.
                selectedFilter = pipelineName;
                adapter.setSelectedValue(selectedFilter);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Runs synchronously: toList collects the matches into one list and toBlocking().first() waits
     * for it on the calling thread. Null names are dropped, and the match is a case-insensitive
     * substring test.
     */
    private List<String> filterPipelines(List<String> pipelineNameList, final String query) {
        return Observable.from(pipelineNameList)
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String pipelineNameStr) {
                        if (pipelineNameStr != null && pipelineNameStr.toLowerCase().contains(query.toLowerCase())) {
                            return true;
                        }
                        return false;
                    }
                })
                .toList().toBlocking()
                .first();
    }
}
