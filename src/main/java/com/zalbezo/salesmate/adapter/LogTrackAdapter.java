/*
 * Renders TrackLogDetail entries as RecyclerView rows with one layout. Each row shows a device
 * icon, a location title, the event label and a formatted creation time. All values come straight
 * from the item at bind time.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.TrackLogDetail;

public class LogTrackAdapter
        extends MultiItemTypeAdapter<TrackLogDetail> {


    public LogTrackAdapter() {
    }


    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, int position) {
        TrackLogDetail item = items.get(position);
        ViewHolder holder = (ViewHolder) viewHolder;

        String city = item.getCity();
        String country = item.getCountry();
        String track = item.getEvent();
        // The comparison ignores case: only a device of "desktop" gets the desktop icon, and any
        // other value gets the mobile icon.
        if (item.getDevice().equalsIgnoreCase("desktop")){
            holder.ivIcon.setImageResource(R.drawable.ic_timeline_email_track_desktop);
        } else {
            holder.ivIcon.setImageResource(R.drawable.ic_timeline_email_track_mobile);
        }

        // Location is shown as "city,country", or whichever of the two is present
        String location = "";
        // Example: city "Paris" with country "France" gives "Paris,France" with no space. City
        // "Paris" alone gives "Paris", and country "France" alone gives "France".
        if (!city.equals("")) {
            location = city;
        }

        if (!country.equals("")) {
            if (city.equals(""))
                location = country;
            else
                location = location + "," + country;
        }
        // When both city and country are empty the title reads "Any".
        if (location.equals("")) {
            holder.tvTitle.setText("Any");
        } else {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(location);
        }

        // Only "open" and "click" are relabelled, case-insensitively, as "Opened" and "Clicked".
        // Any other event text is shown unchanged.
        if (track.equalsIgnoreCase("open")){
            track = "Opened";
        } else if (track.equalsIgnoreCase("click")){
            track = "Clicked";
        }

        holder.tvEvent.setText(track);

        // The raw creation time is formatted by DateTimeHelper before display.
        String createdOn = DateTimeHelper.getInstance().formatDateString(item.getCreatedAt());
        holder.tvDateTime.setText(createdOn);

    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType2(int position) {
        // A single layout id serves as the view type for every row.
        return R.layout.r_track_log;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_track_log_iv_icon)
        AppCompatImageView ivIcon;
        @BindView(R.id.r_track_log_tv_title)
        AppTextView tvTitle;
        @BindView(R.id.r_track_log_tv_event)
        AppTextView tvEvent;
        @BindView(R.id.r_track_log_tv_datetime)
        AppTextView tvDateTime;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
