/*
 * Lists the tasks linked to one contact, company or deal record, loading them from the server page
 * by page. restoreArguments reads the values written by newInstance, builds the list with its
 * empty state and divider, and requests page 1. loadTasks sends a search tagged with this
 * instance's requestUuid, and onEvent appends tasks only from replies carrying that tag. loadData
 * wires the add menu item and task clicks, both of which hand off to the main activity. It uses
 * the adapter created in restoreArguments, so it must run after it.
 */
package com.zalbezo.salesmate.fragments.task;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.RelatedTasksAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.webservices.api.TaskWebService;
import com.zalbezo.salesmate.webservices.events.TaskSearchResEvent;
import com.zalbezo.salesmate.webservices.models.Task;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.fragments.ToolbarFragment;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.state.ErrorType;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import java.util.AbstractMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

@ScreenConfig(layout = R.layout.f_related_tasks, keepAlive = true)
@MenuConfig(menuRes = R.menu.f_related_task)
public class RelatedTasksFragment extends ErrorHandlingFragment {

    @BindView(R.id.f_related_tasks_rv_data)
    SmartRecyclerView rvData;
    @BindView(R.id.f_related_tasks_rv_state)
    RecyclerStateView recyclerStateView;

    private String moduleId;
    private String objectId;
    private RelatedTasksAdapter adapter;
    /**
     * Each entry may be null when the caller passes none; it is only forwarded to the add-task
     * screen.
     */
    private AbstractMap.SimpleEntry<String, String> contactEntry = null;
    private AbstractMap.SimpleEntry<String, String> companyEntry = null;
    private AbstractMap.SimpleEntry<String, String> dealEntry = null;

    /**
     * Random per fragment instance, so search replies meant for other screens are dropped in
     * onEvent.
     */
    private final String requestUuid = UUID.randomUUID().toString();

    /**
     * The three entries travel as Serializable extras and are read back by the same keys in
     * restoreArguments.
     */
    public static RelatedTasksFragment newInstance(String moduleId, String objectId, AbstractMap.SimpleEntry<String, String> contactEntry, AbstractMap.SimpleEntry<String, String> companyEntry, AbstractMap.SimpleEntry<String, String> dealEntry) {
        RelatedTasksFragment fragment = new RelatedTasksFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_MODULE_ID", moduleId);
        bundle.putString("EXTRA_OBJECT_ID", objectId);
        bundle.putSerializable("EXTRA_CONTACT", contactEntry);
        bundle.putSerializable("EXTRA_COMPANY", companyEntry);
        bundle.putSerializable("EXTRA_DEAL", dealEntry);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        // The title is built from the Task module's plural name, so it follows however that module
        // is named in the preferences.
        setTitle(getString(R.string.f_related_tasks_title, AppPreferences.getInstance().getModuleByName("Task").getPluralName()));
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void restoreArguments(Bundle savedInstanceState) {
        // Missing ids fall back to an empty string rather than null.
        moduleId = getArguments().getString("EXTRA_MODULE_ID", "");
        objectId = getArguments().getString("EXTRA_OBJECT_ID", "");
        // Unchecked cast; getSerializable gives null when no entry was supplied, which leaves the
        // field null.
        contactEntry = (AbstractMap.SimpleEntry<String, String>) getArguments().
                getSerializable("EXTRA_CONTACT");
        companyEntry = (AbstractMap.SimpleEntry<String, String>) getArguments().
                getSerializable("EXTRA_COMPANY");
        dealEntry = (AbstractMap.SimpleEntry<String, String>) getArguments().
                getSerializable("EXTRA_DEAL");
        adapter = new RelatedTasksAdapter();
        rvData.setOrientation(SmartRecyclerView.Orientation.VERTICAL, false);
        String emptyMessage = getString(R.string.f_related_tasks_no_tasks, AppPreferences.getInstance().getModuleByName("Task").getPluralName().toLowerCase());
        recyclerStateView.setIconAndMessage(R.drawable.ic_icon_task, emptyMessage);
        rvData.setStateView(recyclerStateView);
        int dividerColor = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(dividerColor)
                .showLastDivider().build());
        rvData.setAdapter(adapter);
        // skip is the number of rows already shown, so the next page starts after them; for
        // example, with 20 tasks loaded, page 2 is requested with skip 20.
        rvData.setOnLoadMoreListener(AppPreferences.getInstance().getPageSize(), 1, new SmartRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int pageNum) {
                int skip = adapter.getItemCount();
                loadTasks(pageNum, skip);
            }
        });
        // Switches the list between its normal and empty state whenever the adapter's data
        // changes.
        adapter.setDataChangeListener(new MultiItemTypeAdapter.DataChangeListener<Task>() {
            @Override
            public void onDataChanged(MultiItemTypeAdapter<Task> adapter) {
                if (adapter.getItemCount() > 0) {
                    rvData.setState(SmartRecyclerView.ViewState.NORMAL);
                } else {
                    rvData.setState(SmartRecyclerView.ViewState.EMPTY);
                }
            }
        });
        showLoading();
        // First load: page 1 with nothing to skip. loadTasks resets the list before it sends the
        // request.
        loadTasks(1, 0);
    }

    private void loadTasks(int page, int skip) {
        if (isNetworkConnected()) {
            // Page 1 means a fresh load, so paging is reset and old rows are cleared; without
            // this, a retry would add its results after the previous ones.
            if (page == 1) {
                showLoading();
                rvData.resetLoadMore();
                adapter.clear();
            }
            // Both the Contact and Company branches use the contact search, sorted by isCompleted
            // ascending. Contact puts objectId in the first id slot with an empty second id, and
            // Company swaps them. A module matching none of the three sends no request.
            if (AppPreferences.getInstance().isModuleWithId(moduleId, "Contact")) {
                addSubscription(TaskWebService.getInstance().searchTasksForContact(requestUuid, AppPreferences.getInstance().getPageSize(), skip, page, "isCompleted", "asc", objectId, ""));
            } else if (AppPreferences.getInstance().isModuleWithId(moduleId, "Company")) {
                addSubscription(TaskWebService.getInstance().searchTasksForContact(requestUuid, AppPreferences.getInstance().getPageSize(), skip, page, "isCompleted", "asc", "", objectId));
            } else if (AppPreferences.getInstance().isModuleWithId(moduleId, "Deal")) {
                addSubscription(TaskWebService.getInstance().searchTasksForDeal(requestUuid, AppPreferences.getInstance().getPageSize(), skip, page, "isCompleted", "asc", objectId));
            }
        } else {
            // When offline, only the first page shows a retry screen. A failed load-more does
            // nothing.
            if (page == 1) {
                showErrorWithRetry(new ContentLoadErrorView.RetryListener() {
                    @Override
                    public void onRetry() {
                        loadTasks(1, 0);
                    }
                }, ErrorType.INTERNET_NOT_AVAILABLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskSearchResEvent event) {
        // Replies to other fragments' requests share this event type and are ignored.
        if (!event.getUuid().equals(requestUuid)) return;
        // Loading is hidden before the error check, so a failed reply clears the loader and adds
        // nothing.
        showContent();
        if (!event.isError()) {
            // Collects the reply's task list into a List through a blocking RxJava call before it
            // is appended.
            List<Task> tasks = Observable.from(event.getTaskSearchRes().getTaskList()).toList().toBlocking().first();
            adapter.addItems(tasks);
            // The state is set here as well as in the data change listener, so an empty first page
            // shows the empty view.
            if (adapter.getItemCount() > 0) {
                rvData.setState(SmartRecyclerView.ViewState.NORMAL);
            } else {
                rvData.setState(SmartRecyclerView.ViewState.EMPTY);
            }
        }
    }

    @Override
    public void loadData() {
        setMenuItemListener(new ToolbarFragment.MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem menuItem, View v) {
                // Only the add item is handled; other menu items do nothing here.
                if (menuItem.getItemId() == R.id.f_related_task_menu_add) {
                    addTask();
                }
            }
        });
        adapter.setDelegateManager(new OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                // Items are cast to Task, so the adapter must hold only tasks.
                onTaskClick((Task) item, position);
            }

            public void onTaskClick(Task task, int position) {
                openTask(task.getId());
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The add item stays visible unless the Task module disallows adding.
        if (!AppPreferences.getInstance().getModuleByName("Task").isCanAdd()) {
            menu.findItem(R.id.f_related_task_menu_add).setVisible(false);
        }
    }

    private void addTask() {
        if (isNetworkConnected()) {
            // Each source module passes different context to the add-task screen. Contact passes
            // contact and company, Company passes only company, and Deal passes all three. Any
            // other module opens nothing.
            if (AppPreferences.getInstance().isModuleWithId(moduleId, "Contact")) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA_OPEN_FROM", AddTaskFragment.OpenSource.FROM_CONTACTS);
                bundle.putSerializable("EXTRA_CONTACT", contactEntry);
                bundle.putSerializable("EXTRA_COMPANY", companyEntry);
                getMainActivity().addTaskFragment(bundle);

            } else if (AppPreferences.getInstance().isModuleWithId(moduleId, "Company")) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA_OPEN_FROM", AddTaskFragment.OpenSource.FROM_COMPANY);
                bundle.putSerializable("EXTRA_COMPANY", companyEntry);
                getMainActivity().addTaskFragment(bundle);

            } else if (!AppPreferences.getInstance().isModuleWithId(moduleId, "Task")
                    && AppPreferences.getInstance().isModuleWithId(moduleId, "Deal")) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA_OPEN_FROM", AddTaskFragment.OpenSource.FROM_DEALS);
                bundle.putSerializable("EXTRA_CONTACT", contactEntry);
                bundle.putSerializable("EXTRA_COMPANY", companyEntry);
                bundle.putSerializable("EXTRA_DEAL", dealEntry);
                getMainActivity().addTaskFragment(bundle);
            }
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Opening a task detail needs the network; offline shows the no-internet error instead.
     */
    private void openTask(String taskId) {
        if (isNetworkConnected()) {
            getMainActivity().openTaskDetail(taskId);
        } else {
            showInternetNotAvailableError();
        }
    }
}
