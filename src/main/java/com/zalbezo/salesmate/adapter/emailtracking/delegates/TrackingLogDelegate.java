/*
 * Renders a TrackLogDetail as a row with a location title, an event-specific icon, an event line
 * naming who acted, a formatted time and an optional link. isForViewType accepts only
 * TrackLogDetail, getViewType returns 0 and getLayoutId gives r_tracking_log. The adapter's
 * delegate manager uses these to route such items here. createViewHolder produces the ViewHolder,
 * which captures the layout's default icon, and convert fills it each time the row is bound.
 */
package com.zalbezo.salesmate.adapter.emailtracking.delegates;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.emailtracking.EmailTrackingAdapter;
import com.zalbezo.salesmate.reyclerview.AdapterItemProvider;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.TrackLogDetail;

public class TrackingLogDelegate extends AdapterItemProvider<Object> {
    private Context context;

    public TrackingLogDelegate(Context context, RecyclerView.Adapter<?> adapter) {
        super(adapter);

        this.context = context;
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, Object data, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        TrackLogDetail trackLogDetail = (TrackLogDetail) data;

        String city = trackLogDetail.getCity();
        String country = trackLogDetail.getCountry();
        String event = trackLogDetail.getEvent();

        // Location joins the non-empty parts with a comma and no space: "Paris" and "France" give
        // "Paris,France", "" and "France" give "France", and both empty give "".
        String location = "";

        if (!city.equals("")) {
            location = city;
        }
        if (!country.equals("")) {
            if (city.equals(""))
                location += country;
            else
                location += "," + country;

        }
        // An empty location shows the placeholder "Any". Because holders are recycled, both
        // branches set the text, so no location from an earlier row is left behind.
        if (location.equals("")) {
            viewHolder.tvTitle.setText("Any");
        } else {
            viewHolder.tvTitle.setVisibility(View.VISIBLE);

            viewHolder.tvTitle.setText(location);
        }


        // Event names match case-insensitively. "OPEN" becomes "Opened" with the opened icon, and
        // "click" becomes "Clicked" with the clicked icon. Any other value is kept as sent, and
        // the icon is reset to the layout's original, which undoes an icon set for an earlier row
        // on a recycled holder.
        if (event.equalsIgnoreCase("open")) {
            viewHolder.ivIcon.setImageResource(R.drawable.ic_email_track_email_opened);
            event = "Opened";
        } else if (event.equalsIgnoreCase("click")) {
            viewHolder.ivIcon.setImageResource(R.drawable.ic_email_track_link_clicked);
            event = "Clicked";
        } else {
            viewHolder.ivIcon.setImageDrawable(viewHolder.defaultIcon);
        }

        String name = trackLogDetail.getName();

        // A null or empty name gives, for example, "Opened by Someone"; otherwise the name follows
        // "by".
        if (name == null || name.equals("")) {
            event += " by Someone";
        } else {
            event += " by " + name;
        }

        viewHolder.tvEvent.setText(event);

        String dateTime = DateTimeHelper.getInstance().formatDateString(trackLogDetail.getCreatedAt());

        viewHolder.tvDateTime.setText(dateTime);

        // Format link
        String strLink = trackLogDetail.getLinkUrl();

        // Visibility is set in both branches, so a recycled holder that last showed a link hides
        // it when this entry has none.
        if(strLink == null || strLink.equals("")){
            viewHolder.tvLink.setVisibility(View.GONE);
        }else{
            viewHolder.tvLink.setVisibility(View.VISIBLE);
            viewHolder.tvLink.setText(strLink);
        }

    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    public boolean isForViewType(Object item) {
        return item instanceof TrackLogDetail;
    }

    @Override
    public int getLayoutId() {
        return R.layout.r_tracking_log;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_tracking_log_iv_icon)
        AppCompatImageView ivIcon;

        @BindView(R.id.r_tracking_log_tv_title)
        AppTextView tvTitle;

        @BindView(R.id.r_tracking_log_tv_event)
        AppTextView tvEvent;

        @BindView(R.id.r_tracking_log_tv_link)
        AppTextView tvLink;

        @BindView(R.id.r_tracking_log_tv_datetime)
        AppTextView tvDateTime;

        /**
         * Captured right after binding, before convert ever changes ivIcon, so it is the layout's
         * own icon. Rows whose event is neither open nor click are restored to it.
         */
        final Drawable defaultIcon;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            defaultIcon = ivIcon.getDrawable();
        }
    }
}
