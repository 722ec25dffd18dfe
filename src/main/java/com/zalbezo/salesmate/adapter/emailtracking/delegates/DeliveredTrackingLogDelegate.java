/*
 * Renders a DeliveredTrackLogDetail as a row whose text is the title-cased event followed by the
 * recipient, plus a formatted creation time. isForViewType accepts only DeliveredTrackLogDetail,
 * getViewType returns 1 and getLayoutId gives r_delivered_tracking_log. The delegate manager
 * consults these values, createViewHolder wraps the inflated row, and convert later fills that
 * holder.
 */
package com.zalbezo.salesmate.adapter.emailtracking.delegates;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.emailtracking.EmailTrackingAdapter;
import com.zalbezo.salesmate.reyclerview.AdapterItemProvider;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.DeliveredTrackLogDetail;

public class DeliveredTrackingLogDelegate extends AdapterItemProvider<Object> {
    private Context context;

    public DeliveredTrackingLogDelegate(Context context, RecyclerView.Adapter<?> adapter) {
        super(adapter);

        this.context = context;
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, Object data, int position) {
        // Both casts rely on this delegate receiving only holders it created and items it claimed
        // in isForViewType; any other type throws ClassCastException.
        ViewHolder viewHolder = (ViewHolder) holder;
        DeliveredTrackLogDetail trackLogDetail = (DeliveredTrackLogDetail) data;

        String eventTitle = StringUtils.toTitleCase(trackLogDetail.getEvent());

        String name = trackLogDetail.getName();

        // A null or empty name falls back to a generic recipient: with a title of "Delivered", an
        // empty name gives "Delivered to Someone", and any other name follows "to".
        if (name == null || name.equals("")) {
            eventTitle += " to Someone";
        } else {
            eventTitle += " to " + name;
        }

        viewHolder.tvEvent.setText(eventTitle);

        String dateTime = DateTimeHelper.getInstance().formatDateString(trackLogDetail.getCreatedAt());

        viewHolder.tvDateTime.setText(dateTime);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    public boolean isForViewType(Object item) {
        return item instanceof DeliveredTrackLogDetail;
    }

    @Override
    public int getLayoutId() {
        return R.layout.r_delivered_tracking_log;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    /**
     * Holds the row's views, filled by ButterKnife.bind in the constructor. convert never changes
     * ivIcon, so it keeps the image from the layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_delivered_tracking_log_iv_icon)
        AppCompatImageView ivIcon;

        @BindView(R.id.r_delivered_tracking_log_tv_event)
        AppTextView tvEvent;

        @BindView(R.id.r_delivered_tracking_log_tv_datetime)
        AppTextView tvDateTime;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
