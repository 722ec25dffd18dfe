/*
 * Shows the current user's agenda of Task items in a vertical list with dividers. When there are
 * no items it shows an empty-state panel instead, and it offers a button whose label uses the Task
 * module's plural name. The owner supplies tasks through setTasks and edits single rows with
 * removeTask and markIncomplete. Two listeners report taps back to the owner: adapter events go to
 * a TaskListener, and button taps go to an AddActivityListener. Events that arrive while a
 * listener is unset are ignored.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.ActivityAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.Task;

import java.util.List;

/**
 * Built from XML; all setup happens once in the constructor through initView.
 */
public class TodaysAgendaView extends RelativeLayout {

    @BindView(R.id.v_todays_agenda_rv_data)
    SmartRecyclerView rvData;

    @BindView(R.id.v_todays_agenda_add_activity)
    AppTextView tvAddActivity;

    @BindView(R.id.v_todays_agenda_empty)
    LinearLayout emptyLayout;

    @BindView(R.id.v_todays_agenda_tv_message)
    AppTextView tvEmptyMessage;

    /**
     * The only holder of the list data; every public method reads or changes it.
     */
    private ActivityAdapter adapter;
    /**
     * Read from AppPreferences under the name "Task" and used for both the empty message and the
     * button label, so it must be non-null by the end of initView.
     */
    private Module module;
    private Context context;
    private TaskListener<Task> taskListener;
    private AddActivityListener addActivityListener;

    public TodaysAgendaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The steps must run in this order: inflate, then bind views, then load the module, then set
     * up the list, then set the labels and listeners.
     */
    private void initView() {
        this.context = getContext();
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.v_todays_agenda, this, true);
        ButterKnife.bind(this);

        module = AppPreferences.getInstance().getModuleByName("Task");
        module = AppPreferences.getInstance().getModuleByName("Task");
        adapter = new ActivityAdapter();
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        // Fixed size tells RecyclerView that changes to the adapter's contents do not resize the
        // list itself. This is why removeTask asks for a layout pass explicitly.
        rvData.setHasFixedSize(true);

        int dividerColor = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        // Draws a horizontal divider in the app divider colour between rows.
        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(context).color(dividerColor).build();
        rvData.addItemDecoration(itemDecoration);

        rvData.setAdapter(adapter);

        // The plural name is lower-cased for the message text, while updateEmptyState title-cases
        // it for the button.
        String emptyMessage = context.getString(R.string.f_tasks_empty_message, module.getPluralName().toLowerCase());
        tvEmptyMessage.setText(emptyMessage);

        // Sets the first list or empty-panel visibility and the button text, based on whatever the
        // adapter holds at this point.
        updateEmptyState();
        setupListeners();
    }

    private void setupListeners() {
        // onTaskCompleteToggled goes to the listener's onTaskSelected and onItemClick goes to its
        // onItemClick. Both are dropped while no TaskListener is set.
        adapter.setDataChangeListener(new ActivityAdapter.TaskActionListener() {

            @Override
            public void onTaskCompleteToggled(Object item, int position) {
                notifyItemClicked((Task) item, position);
            }

            @Override
            public void onItemClick(Object item, int position) {
                notifyItemLongClicked((Task) item, position);
            }

            public void notifyItemClicked(Task data, int position) {
                if (taskListener != null) {
                    taskListener.onTaskSelected(data, position);
                }
            }

            public void notifyItemLongClicked(Task data, int position) {
                if (taskListener != null)
                    taskListener.onItemClick(data, position);
            }
        });

        // A tap is forwarded only when an AddActivityListener has been set.
        tvAddActivity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addActivityListener != null) {
                    addActivityListener.onAddActivityClick();
                }
            }
        });
    }

    /**
     * Replaces the whole list: old items are cleared before the new ones are added, then
     * visibility is updated to match.
     */
    public void setTasks(List<Task> tasks) {
        adapter.clear();
        adapter.addItems(tasks);
        updateEmptyState();
    }

    /**
     * A count of 0 hides the list and shows the empty panel; any other count does the reverse. The
     * button label is rewritten on every call.
     */
    private void updateEmptyState() {
        if (adapter.getItemCount() == 0) {
            rvData.setVisibility(GONE);
            emptyLayout.setVisibility(VISIBLE);
        } else {
            rvData.setVisibility(VISIBLE);
            emptyLayout.setVisibility(GONE);
        }
        String buttonName = context.getString(R.string.v_todays_agenda_view_activities, StringUtils.toTitleCase(module.getPluralName()));
        tvAddActivity.setText(buttonName);
    }

    /**
     * Visibility is updated after removal, so removing the last task switches to the empty panel.
     */
    public void removeTask(int pos) {
        adapter.removeItem(pos);
        updateEmptyState();
        rvData.requestLayout();
    }

    /**
     * pos indexes the adapter's item list; a value outside it throws. Every row is redrawn, not
     * just the changed one.
     */
    public void markIncomplete(int pos) {
        adapter.getItems().get(pos).setCompleted(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces any earlier listener; passing null stops task events from being forwarded.
     */
    public void setTaskAdapterListener(TaskListener<Task> taskListener) {
        this.taskListener = taskListener;

    }

    /**
     * Replaces any earlier listener; passing null stops button taps from being forwarded.
     */
    public void setAddActivtyButtonClickListener(AddActivityListener addActivityListener) {
        this.addActivityListener = addActivityListener;
    }

    /**
     * Because it extends OnItemClickListener, an implementer receives row taps through onItemClick
     * and completion toggles through onTaskSelected.
     */
    public interface TaskListener<T> extends OnItemClickListener<T> {

        void onTaskSelected(T task, int position);
    }

    public interface AddActivityListener {

        void onAddActivityClick();
    }
}
