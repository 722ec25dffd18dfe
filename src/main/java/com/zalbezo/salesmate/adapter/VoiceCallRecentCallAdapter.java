/*
 * Renders call records as a name line and a duration line. The name comes from the linked contact
 * or, failing that, from the call's direction. A tapped call is reported to the click listener.
 * Rows come from items in the base class, and this adapter only reads them.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.TwilioCallDetail;

/**
 * Call log rows (recent, missed or voicemail calls): the linked contact's name, else the other
 * party's number, with the call duration beside it.
 */
public class VoiceCallRecentCallAdapter extends MultiItemTypeAdapter<TwilioCallDetail> {

    /**
     * The call filter ("recent", "missed", ...) that the shown rows were loaded with.
     */
    private String callFilter;

    public void setCallFilter(String callFilter) {
        this.callFilter = callFilter;
    }

    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_timezone;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        TwilioCallDetail call = items.get(position);
        // The checks run in order. A linked contact wins; then an "Inbound" call, in any letter
        // case, shows the from number; anything else, including a null direction, shows the to
        // number. E.g. direction "INBOUND", no contact, from A, to B: the row shows A.
        if (call.getContact() != null) {
            vh.tvName.setText(call.getContact().getValue());
        } else if ("Inbound".equalsIgnoreCase(call.getDirection())) {
            vh.tvName.setText(call.getFrom());
        } else {
            vh.tvName.setText(call.getTo());
        }
        // Set on every bind, so a recycled row never keeps another call's duration; each name
        // branch sets the text for the same reason.
        vh.tvDuration.setText(call.getDuration());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_timezone_tv_name)
        AppTextView tvName;
        @BindView(R.id.r_timezone_tv_offset)
        AppTextView tvDuration;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // Ignores taps while the row has no adapter position or no listener is set.
                    if (position != RecyclerView.NO_POSITION && delegateManager != null) {
                        delegateManager.onItemClick(items.get(position), position);
                    }
                }
            });
        }
    }
}
