/*
 * Shows a list of suggested deals, each drawn by a DealRowView with rotten marking turned on. The
 * constructor reads the currency map once, and setPipelines builds a map from pipeline name to
 * pipeline. bindItem hands each deal to the row view along with both maps. A tap on a row is
 * forwarded, with the deal and its current position, to the base adapter's delegateManager.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.DealRowView;
import com.zalbezo.salesmate.webservices.models.Currency;
import com.zalbezo.salesmate.webservices.models.Deal;
import com.zalbezo.salesmate.webservices.models.DealPipeline;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DealSuggestionAdapter extends MultiItemTypeAdapter<Deal> {
    private Context context;
    private List<DealPipeline> pipelines=null;
    private Map<String,Currency> currencies;
    private Map<String, DealPipeline> pipelineMap;

    public DealSuggestionAdapter(Context context) {
        this.context = context;
        currencies = AppPreferences.getInstance().getCurrencyMap();

    }

    public void setPipelines(List<DealPipeline> pipelines) {
        this.pipelines = pipelines;
        // The map is rebuilt on each call, and if two pipelines share a name, the later one in the
        // list wins.
        pipelineMap=new HashMap<>();
        for (DealPipeline pipeline:pipelines){
            pipelineMap.put(pipeline.getPipeline(),pipeline);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder cHolder = (ViewHolder) holder;
        Deal item = items.get(position);
        // pipelineMap stays null until setPipelines has been called.
        cHolder.dealRowView.bindWithRotten(item, currencies, pipelineMap);
    }

    /**
     * The layout id also serves as the view type, and it is the same for every position.
     */
    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_deal_suggestion;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_deal_suggestion_ll_main)
        LinearLayout llContainer;
        @BindView(R.id.r_deal_suggestion_v_deal)
        DealRowView dealRowView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Rotten marking is switched on once per holder, before any item is bound to it.
            dealRowView.setRottenEnable(true);
            llContainer.setOnClickListener(v -> {
                if (delegateManager != null) {
                    // The position is read at click time, so it matches the row's current place in
                    // the data.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Deal item = getItem(pos);
                    delegateManager.onItemClick(item, pos);
                }
            });
        }
    }

}
