/*
 * Shows each JSON summary metric as one row type with a title, a value and an optional comparison
 * percentage. bindItem reads title and dataValue as strings. It then colours the percentage and
 * picks its arrow by sign, and swaps red and green when the item's reverseColor flag is true. A
 * row tap sends the item's JSON object and position to the base class delegate manager, if one is
 * set.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.ThrottledClickListener;
import com.zalbezo.salesmate.webservices.deserializers.JsonUtil;

public class SummaryReportAdapter extends MultiItemTypeAdapter<JsonObject> {

    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_summary_report;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        // title and dataValue must both be present: JsonObject.get returns null for a missing key,
        // and the getAsString call then throws.
        JsonObject element = items.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        String title = element.get("title").getAsString();
        String value = element.get("dataValue").getAsString();
        // reverseColor stays false when the key is absent.
        boolean reverseColor = false;
        if (JsonUtil.hasProperty(element, "reverseColor")) {
            reverseColor = element.get("reverseColor").getAsBoolean();

        }
        viewHolder.tvTitle.setText(title);
        viewHolder.tvValue.setText(value);

        if (JsonUtil.hasProperty(element, "comparisonPercentage")) {
            double percent = element.get("comparisonPercentage").getAsDouble();
            // The text drops the sign and the arrow shows it instead. For example, -12.5 becomes
            // "12.5%" with a down arrow, and a whole number such as 5 prints as "5.0%" because the
            // value is a double.
            viewHolder.tvValuePercentage.setText(Math.abs(percent) + "%");
            // reverseColor swaps the meaning of red and green for this metric
            if (percent >= 0) {
                // Visibility is set again on every bind because holders are recycled, and a
                // previous item may have hidden this view.
                viewHolder.tvValuePercentage.setVisibility(View.VISIBLE);

                if (reverseColor) {
                    viewHolder.tvValuePercentage.setTextColor(ContextCompat.getColor(viewHolder.tvValuePercentage.getContext(), R.color.email_delete));
                    viewHolder.tvValuePercentage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_up_red, 0, 0, 0);
                } else {
                    viewHolder.tvValuePercentage.setTextColor(ContextCompat.getColor(viewHolder.tvValuePercentage.getContext(), R.color.app_green));
                    viewHolder.tvValuePercentage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_up_green, 0, 0, 0);
                }
            } else if (percent < 0) {
                viewHolder.tvValuePercentage.setVisibility(View.VISIBLE);
                if (reverseColor) {
                    viewHolder.tvValuePercentage.setTextColor(ContextCompat.getColor(viewHolder.tvValuePercentage.getContext(), R.color.app_green));
                    viewHolder.tvValuePercentage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_down_green, 0, 0, 0);
                } else {
                    viewHolder.tvValuePercentage.setTextColor(ContextCompat.getColor(viewHolder.tvValuePercentage.getContext(), R.color.email_delete));
                    viewHolder.tvValuePercentage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_down_red, 0, 0, 0);
                }
            } else {
                // Only NaN reaches this branch, since NaN compares false against zero both ways.
                viewHolder.tvValuePercentage.setVisibility(View.INVISIBLE);
            }
        } else {
            // GONE rather than INVISIBLE lets the layout take back the space when the item has no
            // comparison.
            viewHolder.tvValuePercentage.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_summary_report_tv_title)
        AppTextView tvTitle;
        @BindView(R.id.r_summary_report_tv_value)
        AppTextView tvValue;
        @BindView(R.id.r_summary_report_tv_value_percentage)
        AppTextView tvValuePercentage;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    // The click looks up the item by the holder's current adapter position. It
                    // does nothing when the holder is no longer tied to a position.
                    if (delegateManager != null) {
                        int pos = getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        JsonObject element = items.get(pos);
                        delegateManager.onItemClick(element, pos);
                    }
                }
            });
        }
    }
}
