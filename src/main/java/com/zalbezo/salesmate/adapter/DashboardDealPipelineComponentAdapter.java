/*
 * Shows one row per pipeline JSON object, with "name (totalDeals)" as the title and the total deal
 * value formatted as currency. The currency symbol and code are read once from the stored login
 * response when the adapter is created. Clicks pass the row's JsonObject and position to
 * delegateManager.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.ThrottledClickListener;

public class DashboardDealPipelineComponentAdapter extends MultiItemTypeAdapter<JsonObject> {


    /**
     * Read during instance creation, so AppPreferences must already hold a login response with
     * currency settings. Later changes to those settings don't reach an existing adapter.
     */
    private String currencySymbol = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencySymbol();
    private String currencyCode = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyCode();

    @Override
    public void bindItem(RecyclerView.ViewHolder baseHolder, int position) {
        JsonObject jsonObject = items.get(position);
        ViewHolder holder = (ViewHolder) baseHolder;

        String name = jsonObject.get("name").getAsString();
        // A JSON null totalDealValue counts as 0. The double goes back to a string through
        // String.valueOf before formatting, so 1500 is passed as "1500.0".
        double dealValue = jsonObject.get("totalDealValue").isJsonNull() ? 0 : jsonObject.get("totalDealValue").getAsDouble();
        String deal = AppPreferences.getInstance().formatCurrencyFromString(currencyCode, currencySymbol, String.valueOf(dealValue));
        // "name" and "totalDeals" must be present and non-null; Gson's get returns null for a
        // missing key, which would throw here.
        int totalDeals = jsonObject.get("totalDeals").getAsInt();
        // Example: name "North" with totalDeals 4 gives the title "North (4)".
        holder.tvTitle.setText(name + " (" +totalDeals + ")");
        holder.tvValue.setText(deal);

    }

    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_dashboard_deal_pipeline_component;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_dashboard_deal_pipeline_component_tv_title)
        AppTextView tvTitle;
        @BindView(R.id.r_dashboard_deal_pipeline_component_tv_value)
        AppTextView tvValue;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The throttled listener sits on the whole row view. Taps ignored by the throttle or
            // arriving at NO_POSITION produce no callback.
            view.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (delegateManager != null) {
                        int position = getAdapterPosition();

                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }

                        JsonObject pipeline = items.get(position);
                        delegateManager.onItemClick(pipeline, position);
                    }
                }
            });
        }

    }

}
