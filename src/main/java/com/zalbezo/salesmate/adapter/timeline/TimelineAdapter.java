/*
 * Shows a timeline of activities for a record, split into groups, each with a header. Incoming
 * activities are wrapped as unselected Selectable items. Each item's view type, layout, holder and
 * binding are decided by a manager holding ten delegates, one for each kind of timeline entry. The
 * header methods work from the activity's timeline group: its enum ordinal is the header id, and
 * its value picks the header title. Every delegate gets the context and the action listener, and
 * all but the note delegate also get the module.
 */
package com.zalbezo.salesmate.adapter.timeline;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.timeline.delegates.TimelineActivityDelegate;
import com.zalbezo.salesmate.adapter.timeline.delegates.TimelineCompanyDelegate;
import com.zalbezo.salesmate.adapter.timeline.delegates.TimelineContactDelegate;
import com.zalbezo.salesmate.adapter.timeline.delegates.TimelineDealDelegate;
import com.zalbezo.salesmate.adapter.timeline.delegates.TimelineEmailDelegate;
import com.zalbezo.salesmate.adapter.timeline.delegates.TimelineFieldChangeDelegate;
import com.zalbezo.salesmate.adapter.timeline.delegates.TimelineFileDelegate;
import com.zalbezo.salesmate.adapter.timeline.delegates.TimelineMessageDelegate;
import com.zalbezo.salesmate.adapter.timeline.delegates.TimelineNoteDelegate;
import com.zalbezo.salesmate.adapter.timeline.delegates.TimelineTeamInboxEmailDelegate;
import com.zalbezo.salesmate.reyclerview.ItemViewDelegateManager;
import com.zalbezo.salesmate.reyclerview.adapter.SingleLayoutAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.listeners.Selectable;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.EmailActivity;
import com.zalbezo.salesmate.webservices.models.FileAttachment;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.TaskActivity;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailActivity;
import com.zalbezo.salesmate.webservices.models.TimeLineActivity;

import java.util.ArrayList;
import java.util.List;

public class TimelineAdapter extends SingleLayoutAdapter<Selectable<TimeLineActivity>> {

    @Override
    public int getLayoutId() {
        return R.layout.r_timeline_group;
    }

    /**
     * Built once in the constructor. It owns the mapping from an item to its view type, layout,
     * holder and binding.
     */
    ItemViewDelegateManager<Selectable<TimeLineActivity>> delegatesManager;

    public TimelineAdapter(Context context, Module module, TimelineActionListener listener) {
        super();
        delegatesManager = new ItemViewDelegateManager<>();

        // Delegates are registered in this order, and the manager is then asked for each item's
        // view type.
        delegatesManager.addDelegate(new TimelineContactDelegate(context, module, listener));
        delegatesManager.addDelegate(new TimelineCompanyDelegate(context, module, listener));
        delegatesManager.addDelegate(new TimelineNoteDelegate(context, listener));
        delegatesManager.addDelegate(new TimelineFieldChangeDelegate(context, module, listener));
        delegatesManager.addDelegate(new TimelineActivityDelegate(context, module, listener));
        delegatesManager.addDelegate(new TimelineDealDelegate(context, module, listener));
        delegatesManager.addDelegate(new TimelineFileDelegate(context, module, listener));
        delegatesManager.addDelegate(new TimelineEmailDelegate(context, module, listener));
        delegatesManager.addDelegate(new TimelineTeamInboxEmailDelegate(context, module, listener));
        delegatesManager.addDelegate(new TimelineMessageDelegate(context, module, listener));

    }


    @Override
    public int getItemViewType(int position) {
        // The type is judged from the whole Selectable wrapper at this position, as the delegates
        // see it.
        Selectable<TimeLineActivity> selectable = items.get(position);
        return delegatesManager.getItemViewType(selectable);
    }


    @Override
    public int getItemViewType2(int viewType) {
        // Despite its name, this returns a layout id: the manager maps the view type back to the
        // layout of the delegate that owns it.
        return delegatesManager.getItemViewLayoutId(viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, int position) {
        Selectable<TimeLineActivity> t = items.get(position);
        // Binding goes to whichever delegate owns this item, with the position passed along for
        // its callbacks.
        delegatesManager.convert(viewHolder, t, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        // The view type given here comes from getItemViewType, so the same delegate builds the
        // holder and later binds it.
        return delegatesManager.createViewHolder(itemView, viewType);
    }



    /*
     * Header Delegates
     */

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        // Every header gets a GroupViewHolder, whatever the group.
        return new GroupViewHolder(view);
    }

    @Override
    public long getHeaderId(int position) {
        // Items in the same group return the same id, so all PAST items share one header id, for
        // example. Because the id is the enum ordinal, reordering the enum's constants changes the
        // ids.
        return items.get(position).getValue().getTimelineItemGroup().ordinal();
    }

    @Override
    public void bindViewHolder3(RecyclerView.ViewHolder viewHolder, int position) {

        GroupViewHolder holder = (GroupViewHolder) viewHolder;
        Selectable<TimeLineActivity> activitySelectable = items.get(position);

        // Only the three listed groups set a title. For any other group the holder keeps whatever
        // text it had before.
        switch (activitySelectable.getValue().getTimelineItemGroup()) {

            case PINNED_NOTE:
                holder.groupTitle.setText(R.string.r_timeline_group_pinned_notes);
                break;
            case PAST:
                holder.groupTitle.setText(R.string.r_timeline_group_past);
                break;
            case PLANNED:
                holder.groupTitle.setText(R.string.r_timeline_group_upcoming);
                break;
        }
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {

        AppTextView groupTitle;

        public GroupViewHolder(View itemView) {
            super(itemView);
            groupTitle = itemView.findViewById(R.id.r_timeline_group_tv_title);
        }
    }


    /*
     *  Setters
     */

    public void setActivities(List<TimeLineActivity> activityList) {
        // A null or empty list is ignored, and addItems is not called.
        if (activityList != null && activityList.size() > 0) {
            List<Selectable<TimeLineActivity>> selectables = new ArrayList<>();
            for (int i = 0; i < activityList.size(); i++) {
                TimeLineActivity activity = activityList.get(i);
                Selectable<TimeLineActivity> selectable = new Selectable<>();
                // Every activity starts unselected. The adapter indexes the Selectable list by
                // position, not the raw activities.
                selectable.setSelected(false);
                selectable.setValue(activity);
                selectables.add(selectable);
            }
            // The whole batch is handed to addItems in one call.
            addItems(selectables);
        }
    }


    /*
     *  Action Listener
     */


    public interface TimelineActionListener extends OnItemClickListener<TimeLineActivity> {

        /**
         * These callbacks report user actions on timeline rows. Several come in pairs, one with
         * the item's position and one without: click, delete and pin.
         */
        void onActivityClicked(TimeLineActivity activity);

        void onActivityPositionClicked(TimeLineActivity activity, int pos);

        void onAttachmentsClicked(TimeLineActivity activity, List<FileAttachment> attachmentList, int position);

        void onTextClicked(String text);

        void onLinkClicked(String text1, String text2);

        void onTextToggled(String text, boolean isCollapsed);

        void onActivityDeleted(TimeLineActivity activity);

        void onActivityPositionDeleted(TimeLineActivity activity, int pos);

        void onTextDeleted(String text, boolean ownedText);

        void onActivityPinned(TimeLineActivity activity);

        void onActivityPositionPinned(TimeLineActivity activity, int pos);

        void onTextPinned(String text, boolean pinned);

        void onEmailClicked(EmailActivity email);

        void onTeamInboxEmailClicked(TeamInboxEmailActivity email);

        void onTaskClicked(TaskActivity taskActivity, int position);
    }


}
