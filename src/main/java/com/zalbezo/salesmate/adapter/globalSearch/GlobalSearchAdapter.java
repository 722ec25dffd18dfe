/*
 * Shows global search results in a RecyclerView, where each GlobalSearchResult is rendered by one
 * of three delegates: HeaderDelegate, RecentSearchDelegate or GlobalSearchDelegate. Type lookup,
 * holder creation and binding all go through delegateManager2, keyed on the item at each position.
 * The two non-header delegates receive the caller's ItemClickListener, so taps on their rows are
 * reported to the code that built the adapter.
 */
package com.zalbezo.salesmate.adapter.globalSearch;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmate.adapter.globalSearch.delegate.GlobalSearchDelegate;
import com.zalbezo.salesmate.adapter.globalSearch.delegate.HeaderDelegate;
import com.zalbezo.salesmate.adapter.globalSearch.delegate.RecentSearchDelegate;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.reyclerview.ItemViewDelegateManager;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.webservices.models.GlobalSearchResult;

public class GlobalSearchAdapter extends MultiItemTypeAdapter<GlobalSearchResult> {
    private Context context;
    private ItemViewDelegateManager<GlobalSearchResult> delegateManager2;

    public GlobalSearchAdapter(Context context,ItemClickListener itemClickListener){
        this.context = context;
        delegateManager2 = new ItemViewDelegateManager<>();

        delegateManager2.addDelegate(new HeaderDelegate(this));

        delegateManager2.addDelegate(new RecentSearchDelegate(this,itemClickListener));

        delegateManager2.addDelegate(new GlobalSearchDelegate(this,context,itemClickListener));
    }


    @Override
    public int getItemViewType2(int position) {
        return delegateManager2.getItemViewLayoutId(position);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {

        @SuppressWarnings("unchecked") GlobalSearchResult item = items.get(position);
        delegateManager2.convert(holder, item, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return delegateManager2.createViewHolder(itemView, viewType);
    }


    @Override
    public int getItemViewType(int position) {
        // The result object at this position, not the position itself, is what the manager uses to
        // choose among the three delegates.
        final GlobalSearchResult item = items.get(position);
        return delegateManager2.getItemViewType(item);
    }

    /**
     * Adds to the generic item click listener a separate callback for recent-search rows, so a tap
     * on a recent search can be told apart from a tap on a fresh result. Both callbacks receive
     * the item and its adapter position.
     */
    public interface ItemClickListener extends OnItemClickListener<GlobalSearchResult> {
        void onItemClick(GlobalSearchResult item, int position);

        void onRecentSearchClick(GlobalSearchResult item, int position);
    }

}
