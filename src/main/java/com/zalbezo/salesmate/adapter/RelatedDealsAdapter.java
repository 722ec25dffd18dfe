/*
 * Shows related deals, each as one deal row view given the deal and a currency map, and reports
 * taps on whole rows to the delegate. The map is fetched from AppPreferences once, when the
 * adapter is built. That same map reference is passed to every row bind. All positions use one row
 * layout.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.DealRowView;
import com.zalbezo.salesmate.webservices.models.Currency;
import com.zalbezo.salesmate.webservices.models.Deal;

import java.util.Map;

public class RelatedDealsAdapter extends MultiItemTypeAdapter<Deal> {
private Map<String, Currency> currencies;

    /**
     * The map is not fetched again, so bindItem keeps using the instance obtained here.
     */
    public RelatedDealsAdapter() {
    currencies= AppPreferences.getInstance().getCurrencyMap();
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder=(ViewHolder)holder;
        Deal deal=items.get(position);
        // The row view does all field display; this adapter only supplies the deal at the position
        // and the shared currency map.
        viewHolder.dealRowView.bind(deal,currencies);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_related_deal;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.r_related_deal_row_view)
        DealRowView dealRowView;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            // The listener is on the whole row, so a tap anywhere on it counts.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(delegateManager!=null){
                        // The adapter position matches the current data. It is NO_POSITION while
                        // the row is being removed or its position is not yet known.
                        int layoutPosition=getAdapterPosition();
                        if(layoutPosition==RecyclerView.NO_POSITION){
                            return;
                        }
                        Deal deal=getItem(layoutPosition);
                        delegateManager.onItemClick(deal,layoutPosition);
                    }
                }
            });
        }
    }
}
