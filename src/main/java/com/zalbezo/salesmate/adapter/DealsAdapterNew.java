/*
 * Shows a plain list of deals, each drawn by a DealRowView with rotten marking turned on. Rows use
 * the currency map read in the constructor and a map from pipeline name to pipeline built by
 * setPipelines. A tap on a row calls the listener's onItemClick with the deal and its position,
 * while a long press calls onItemLongClick with the position only. Until a listener is set through
 * setDataChangeListener, taps and long presses do nothing.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.views.DealRowView;
import com.zalbezo.salesmate.webservices.models.Currency;
import com.zalbezo.salesmate.webservices.models.Deal;
import com.zalbezo.salesmate.webservices.models.DealPipeline;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DealsAdapterNew extends MultiItemTypeAdapter<Deal> {
    private Context context;
    private List<DealPipeline> pipelines = null;
    private Map<String, Currency> currencies;
    private Map<String, DealPipeline> pipelineMap;
    private DealClickListener<Deal> listener;

    public DealsAdapterNew(Context context) {
        this.context = context;
        currencies = AppPreferences.getInstance().getCurrencyMap();
    }

    public void setPipelines(List<DealPipeline> pipelines) {
        this.pipelines = pipelines;
        // A fresh map is built on each call, and a later pipeline with a repeated name replaces an
        // earlier one.
        pipelineMap = new HashMap<>();
        for (DealPipeline pipeline : pipelines) {
            pipelineMap.put(pipeline.getPipeline(), pipeline);
        }
    }

    public void setDataChangeListener(DealClickListener<Deal> listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder cHolder = (ViewHolder) holder;
        Deal item = items.get(position);
        // Until setPipelines has run, pipelineMap is null when it is passed here.
        cHolder.dealRowView.bindWithRotten(item, currencies, pipelineMap);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    /**
     * Every position uses the same layout, which also serves as its view type.
     */
    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_deal_new;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_deal_rl_main)
        RelativeLayout rlContainer;
        @BindView(R.id.r_deal_view)
        DealRowView dealRowView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Set once when the holder is created, so every deal later bound to it gets the rotten
            // check.
            dealRowView.setRottenEnable(true);
            rlContainer.setOnClickListener(v -> {
                if (listener != null) {
                    // The position is read at tap time, so a row that has moved reports its
                    // current place. NO_POSITION means the row has no item at the moment, and the
                    // tap is dropped.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Deal item = getItem(pos);
                    listener.onItemClick(item, pos);
                }
            });
            // Returning true consumes the long press, so the item click does not also fire when
            // the finger is lifted.
            rlContainer.setOnLongClickListener(v -> {
                if (listener != null) {
                    int pos = getAdapterPosition();
                    // A row with no position still returns true, so the press stays consumed even
                    // though nothing is reported.
                    if (pos == RecyclerView.NO_POSITION) {
                        return true;
                    }
                    listener.onItemLongClick(pos);
                }
                return true;
            });
        }
    }

    /**
     * The type parameter Deal hides the model class here. A long press reports only the position,
     * not the deal.
     */
    public interface DealClickListener<Deal> extends OnItemClickListener<Deal> {
        void onItemLongClick(int position);
    }
}
