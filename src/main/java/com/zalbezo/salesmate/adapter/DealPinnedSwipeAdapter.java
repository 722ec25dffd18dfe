/*
 * Binds a swipeable list of deals grouped under deal-type headers. Each row shows one deal with an
 * indicator and swipe actions for won, lost, reopen and delete, and each header shows the name of
 * a deal type. For rows, bindItem sets the indicator first from a rotten check and then from the
 * deal status, and it picks the visible action buttons from the status. The rotten check finds the
 * deal's pipeline and stage in the pipelines list to learn how many days a deal may go without
 * activity. Taps on row parts go, with the deal and its current position, to the listener set
 * through setDataChangeListener.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.SingleLayoutSwipeAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.DealRowView;
import com.zalbezo.salesmate.webservices.models.Deal;
import com.zalbezo.salesmate.webservices.models.DealPipeline;
import com.zalbezo.salesmate.webservices.models.PipelineStage;
import com.garlevia.uicomponents.drawable.DrawableUtils;

import java.util.List;

import org.joda.time.DateTime;

public class DealPinnedSwipeAdapter
        extends SingleLayoutSwipeAdapter<Deal> {

    /**
     * Receives row, delete and status taps. While it is null, every tap is ignored.
     */
    private DealSwipeListener<Deal> listener;
    /**
     * Searched by name in findPipeline. While this is null no deal counts as rotten, because no
     * rotten period can be found.
     */
    private List<DealPipeline> pipelines;
    private Context context;

    public void setDataChangeListener(DealSwipeListener<Deal> listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder cHolder = (ViewHolder) holder;
        Deal deal = items.get(position);
        Deal.DealStatus status = deal.getDealStatus();
        // Recycled rows keep the indicator they showed last, so it is hidden first. It is shown
        // again only if this deal is rotten or its status is won or lost.
        cHolder.dealRowView.getIvIndicator().setVisibility(View.INVISIBLE);
        if (isRotten(deal)) {
            cHolder.dealRowView.getIvIndicator().setVisibility(View.VISIBLE);
            cHolder.dealRowView.getIvIndicator().setBackground(context.getResources().getDrawable(R.drawable.drw_rotten_indicator));
        }
        // A WON or LOST status replaces the rotten indicator set just above, while OPEN keeps it.
        if (status != null) {
            updateIndicator(cHolder, status);
            updateActionButtons(cHolder, status);
        }

    }

    // A deal is rotten when its latest activity or communication is older than its stage's rotten period.
    private boolean isRotten(Deal item) {
        DateTime dateTime = DateTimeHelper.getInstance().now();
        String lastActivityAt = item.getLastActivityAt();
        String lastCommunicationAt = item.getLastCommunicationAt();
        String stage = item.getStage();
        String pipeline = item.getPipeline();
        // An empty activity time, stage or pipeline leaves nothing to measure, so the deal is not
        // rotten.
        if ((lastActivityAt.equals("")
                || stage.equals("")
                || pipeline.equals("")))
            return false;
        DateTime lastActivityTime = DateTimeHelper.getInstance().parseDateTime(lastActivityAt);
        // The later of the activity and communication times is used. Example: activity 10 days
        // ago, communication 3 days ago and a period of 5 give a base of 3 days ago; plus 5 days
        // is 2 days from now, so the deal is not rotten. With a period of 2, the base plus 2 days
        // is 1 day ago, which is before now, so the deal is rotten.
        if (lastCommunicationAt != null
                && !lastCommunicationAt.equals("")) {
            DateTime lastCommunicationTime = DateTimeHelper.getInstance().parseDateTime(lastCommunicationAt);
            if (lastActivityTime.isBefore(lastCommunicationTime)) {
                lastActivityTime = lastCommunicationTime;
            }
        }
        int rottenPeriod = getRottenPeriod(pipeline, stage);
        // A period of zero, which is also returned when the pipeline or stage is not found, turns
        // the check off for this deal.
        if (rottenPeriod <= 0) return false;
        return lastActivityTime.plusDays(rottenPeriod).isBefore(dateTime);
    }

    /**
     * Returns the rotten period, in days, of the first stage in the named pipeline whose name
     * equals stage. Returns 0 when the pipeline or the stage is not found.
     */
    private int getRottenPeriod(String pipeline, String stage) {
        DealPipeline p = findPipeline(pipeline);
        if (p == null) return 0;
        for (PipelineStage pipelineSatge : p.getPipelineStageList()) {
            if (pipelineSatge.getStage().equals(stage)) {
                return pipelineSatge.getRottenPeriod();
            }
        }
        return 0;
    }

    /**
     * Linear search that returns the first pipeline with this name. Returns null when none matches
     * or the list is not set.
     */
    private DealPipeline findPipeline(String name) {
        if (pipelines == null) return null;
        for (DealPipeline pipeline : pipelines) {
            if (pipeline.getPipeline().equals(name))
                return pipeline;
        }
        return null;
    }


    /**
     * Only WON and LOST set an indicator here, a green dot or a red badge. Any other status leaves
     * what bindItem set.
     */
    private void updateIndicator(ViewHolder holder, Deal.DealStatus status) {
        switch (status) {
            case WON:
                holder.dealRowView.getIvIndicator().setVisibility(View.VISIBLE);
                holder.dealRowView.getIvIndicator().setBackground(context.getResources().getDrawable(R.drawable.drw_green_dot));
                break;
            case LOST:
                holder.dealRowView.getIvIndicator().setVisibility(View.VISIBLE);
                holder.dealRowView.getIvIndicator().setBackground(context.getResources().getDrawable(R.drawable.drw_red_badge));
                break;
        }
    }

    /**
     * Won and lost deals offer only reopen, and open deals offer won and lost. Delete is not
     * touched here, and any other status changes nothing.
     */
    private void updateActionButtons(ViewHolder holder, Deal.DealStatus status) {
        switch (status) {
            case WON:
                holder.flWon.setVisibility(View.GONE);
                holder.flLost.setVisibility(View.GONE);
                holder.flReOpen.setVisibility(View.VISIBLE);
                break;
            case LOST:
                holder.flWon.setVisibility(View.GONE);
                holder.flLost.setVisibility(View.GONE);
                holder.flReOpen.setVisibility(View.VISIBLE);
                break;
            case OPEN:
                holder.flWon.setVisibility(View.VISIBLE);
                holder.flLost.setVisibility(View.VISIBLE);
                holder.flReOpen.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Fills a group header row with fixed text for the deal type of the item at this position.
     */
    @Override
    public void bindViewHolder2(RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder headHolder = (GroupViewHolder) holder;
        Deal.DealType type = items.get(position).getDealType();
        timber.log.Timber.d("Deal Type : " + type);
        switch (type) {
            case OVERDUE:
                headHolder.titleView.setText("Overdue");
                break;
            case DUE_TODAY:
                headHolder.titleView.setText("Due Today");
                break;
            case UPCOMING:
                headHolder.titleView.setText("Upcoming");
                break;
            case NONE:
                headHolder.titleView.setText("None");
                break;
        }
    }

    /**
     * Builds the header-row holder that bindViewHolder2 casts to.
     */
    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new GroupViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.r_deal_group;
    }

    /**
     * Every row uses the same swipe layout id, whatever its position.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.r_deal_swipe_layout;
    }

    /**
     * The header id is the ordinal of the deal type, so all deals of one type share an id. For
     * example, two OVERDUE deals return the same value.
     */
    @Override
    public long getHeaderId(int position) {
        return items.get(position).getDealType().ordinal();
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.r_deal;
    }

    /**
     * Holds one deal row's views and wires up its taps.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_deal_rl_main)
        RelativeLayout rlContainer;
        @BindView(R.id.r_deal_fl_delete)
        FrameLayout flDelete;
        @BindView(R.id.r_deal_fl_won)
        FrameLayout flWon;
        @BindView(R.id.r_deal_fl_lost)
        FrameLayout flLost;
        @BindView(R.id.r_deal_fl_lost_tv_lost)
        AppTextView tvLost;
        @BindView(R.id.r_deal_fl_lost_tv_won)
        AppTextView tvWon;
        @BindView(R.id.r_deal_fl_lost_tv_reopen)
        AppTextView tvReopen;
        @BindView(R.id.r_deal_fl_reopen)
        FrameLayout flReOpen;
        @BindView(R.id.r_deal_tv_delete)
        AppTextView tvDelete;
        @BindView(R.id.r_deal_view)
        DealRowView dealRowView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding comes first because every step below uses the bound fields.
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();

            // The context field is taken from the row view here, because the constructor reads
            // its resources.
            Drawable wonIcon = DrawableUtils.getDrawable(context.getResources(), R.drawable.ic_thumb_up);
            Drawable lostIcon = DrawableUtils.getDrawable(context.getResources(), R.drawable.ic_thumb_down);
            Drawable reopenIcon = DrawableUtils.getDrawable(context.getResources(), R.drawable.ic_reopen);

            // Each icon goes in the top slot (the second argument), so it appears above its label.
            // Delete uses the resource-id overload, which loads the drawable itself.
            tvLost.setCompoundDrawablesWithIntrinsicBounds(null, lostIcon, null, null);
            tvWon.setCompoundDrawablesWithIntrinsicBounds(null, wonIcon, null, null);
            tvReopen.setCompoundDrawablesWithIntrinsicBounds(null, reopenIcon, null, null);
            tvDelete.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_delete, 0, 0);
            // Every handler reads the adapter position at tap time and drops the tap when it is
            // NO_POSITION, meaning the row is not tied to an item at that moment.
            flDelete.setOnClickListener(v -> {
                if (listener != null) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    Deal item = getItem(pos);
                    listener.onDeleteClick(item, pos);
                }
            });
            // Reopen asks for the OPEN status, and the won and lost handlers below ask for WON and
            // LOST.
            flReOpen.setOnClickListener(v -> {
                if (listener != null) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    Deal item = getItem(pos);
                    listener.onStatusClick(item, pos, Deal.DealStatus.OPEN);
                }
            });
            flWon.setOnClickListener(v -> {
                if (listener != null) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    Deal item = getItem(pos);
                    listener.onStatusClick(item, pos, Deal.DealStatus.WON);
                }
            });
            flLost.setOnClickListener(v -> {
                if (listener != null) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    Deal item = getItem(pos);
                    listener.onStatusClick(item, pos, Deal.DealStatus.LOST);
                }
            });
            rlContainer.setOnClickListener(v -> {
                if (listener != null) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    Deal item = getItem(pos);
                    listener.onItemClick(item, pos);
                }
            });
        }
    }

    /**
     * Header row holder. Its title view is found directly by id rather than through annotations.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {

        AppTextView titleView;

        public GroupViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.r_deal_group_tv_title);
        }
    }

    /**
     * The type parameter is named Deal and hides the model class inside this interface, which is
     * why the status parameter needs the fully qualified name.
     */
    public interface DealSwipeListener<Deal> extends OnItemClickListener<Deal> {
        void onDeleteClick(Deal item, int position);

        void onStatusClick(Deal item, int position, com.zalbezo.salesmate.webservices.models.Deal.DealStatus type);
    }
}
