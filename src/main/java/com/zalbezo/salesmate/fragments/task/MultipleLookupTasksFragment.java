/*
 * Lists the tasks linked to one record through a detail-screen widget. A single search request is
 * sent with a per-instance id, and only the response carrying that id fills the list. The
 * arguments supply the module id, the record id and the widget. The widget's display name becomes
 * the toolbar title, and its metadata sets the field and relation used in the query. Tapping a row
 * opens the task detail only when the row has an owner; otherwise it shows an access-denied
 * message.
 */
package com.zalbezo.salesmate.fragments.task;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.MultipleLookupTasksAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.webservices.api.SearchService;
import com.zalbezo.salesmate.webservices.events.TaskMultiLookUpRelatedRecordResEvent;
import com.zalbezo.salesmate.webservices.models.DetailScreenWidget;
import com.zalbezo.salesmate.webservices.models.DetailScreenWidgetMetaData;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.TaskMultiLookUp;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ScreenConfig(layout = R.layout.f_multiple_lookup_tasks, keepAlive = true)
public class MultipleLookupTasksFragment extends ErrorHandlingFragment {

    @BindView(R.id.f_multiple_lookup_tasks_rv_data) SmartRecyclerView rvData;
    @BindView(R.id.f_multiple_lookup_tasks_state_view) RecyclerStateView stateView;
    private MultipleLookupTasksAdapter adapter;
    /**
     * Random per instance so this screen ignores lookup responses meant for other screens
     * listening on the same bus.
     */
    private final String requestId = UUID.randomUUID().toString();
    private String objectId;
    private DetailScreenWidget widget;
    private String moduleId;


    public static MultipleLookupTasksFragment newInstance(Bundle args) {
        MultipleLookupTasksFragment fragment = new MultipleLookupTasksFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void restoreArguments(Bundle savedInstance) {
        moduleId = getArguments().getString("EXTRA_MODULE_ID");
        objectId = getArguments().getString("EXTRA_OBJECT_ID");
        // The widget argument is required: its display name and metadata are read right away, so a
        // missing one fails here.
        widget = (DetailScreenWidget)getArguments().getSerializable("EXTRA_WIDGET_DETAIL");
        final String displayName = widget.getDisplayName();
        getToolbar().setTitle(displayName);
        Module module = AppPreferences.getInstance().getModuleByName("Task");
        // The empty-state text uses the lowercased plural module name, e.g. a plural of "Tasks"
        // gives "tasks".
        stateView.setIconAndMessage(R.drawable.ic_icon_task, getString(R.string.f_tasks_empty_message, module.getPluralName().toLowerCase()));
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.setHasFixedSize(true);
        rvData.setStateView(stateView);
        int dividerColor = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        // showLastDivider also draws a divider under the final row.
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).color(dividerColor).showLastDivider().build());
        adapter = new MultipleLookupTasksAdapter();
        rvData.setAdapter(adapter);
        // The fetch starts only after the adapter is attached, so the response always has a list
        // to fill.
        fetchRelatedRecords();
    }

    @Override
    public void loadData() {
        // A row's data is cast to TaskMultiLookUp, so the adapter must hold only that type.
        adapter.setDelegateManager(new OnItemClickListener() {
            @Override
            public void onItemClick(Object data, int position) {
                onItemSelected((TaskMultiLookUp) data, position);
            }

            public void onItemSelected(TaskMultiLookUp item, int position) {
                // A row with a null owner counts as not accessible, so it shows the access-denied
                // message instead of opening the task.
                if (hasOwner(item)) {
                    getMainActivity().openTaskDetail(item.getId());
                } else {
                    showAccessDenied();
                }
            }
        });
    }

    private boolean hasOwner(TaskMultiLookUp item) {
        return item.getOwner() != null;
    }

    private void showAccessDenied() {
        showSnackbar(getString(R.string.access_denied_permission_message));
    }

    private void fetchRelatedRecords() {
        // The record type name is looked up from the module id that came in the arguments.
        final String type = AppPreferences.getInstance().getRecordTypeName(moduleId);
        DetailScreenWidgetMetaData detailScreenWidgetMetaData = widget.getMetaData();
        String pipeline = detailScreenWidgetMetaData.getCustomFieldName();
        String associationType = detailScreenWidgetMetaData.getRelation();
        showProgress();
        // Only title, owner and type are requested; the owner is what hasOwner checks later.
        addSubscription(SearchService.getInstance().lookupTaskRelatedRecords(requestId, type, objectId,
                pipeline, "title,owner,type", associationType));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskMultiLookUpRelatedRecordResEvent event) {
        // Responses with another request id are dropped before hideProgress, so they cannot clear
        // this screen's progress indicator.
        if (!event.getUuid().equals(requestId)) {
            return;
        }
        hideProgress();
        if (!event.isError()) {
            List<TaskMultiLookUp> tasks = event.getLookUpRelatedRecordRes().getTasks();
            // Items are appended, and the empty or normal state is chosen afterwards from the
            // total item count.
            adapter.addItems(tasks);
            updateState();
        } else {
            showRestEvent(event);
        }
    }

    private void updateState() {
        // Zero rows shows the empty state with the task message set in restoreArguments; any rows
        // show the list.
        if (adapter.getItemCount() == 0) {
            rvData.setState(SmartRecyclerView.ListState.EMPTY);
        } else {
            rvData.setState(SmartRecyclerView.ListState.NORMAL);
        }
    }
}
