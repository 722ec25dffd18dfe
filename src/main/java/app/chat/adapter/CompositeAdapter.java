package app.chat.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Written from its callers (MessageAdapter, ChatHeaderAdapter and the conversation screen): a list
 * adapter whose rows are made and bound by the first delegate that takes the item, by the fallback
 * when none does. A delegate's index is its row's view type.
 */
public abstract class CompositeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until the screen hands the first list over; the screen notifies the changes itself.
     */
    public List items;
    public final Delegates delegates = new Delegates();

    public static final class Delegates {
        public final ArrayList<BaseItemAdapter> list = new ArrayList<>();
        public BaseItemAdapter fallback;

        public void add(BaseItemAdapter delegate) {
            this.list.add(delegate);
        }

        public BaseItemAdapter get(int viewType) {
            return viewType < this.list.size() ? this.list.get(viewType) : this.fallback;
        }
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < this.delegates.list.size(); i++) {
            if (this.delegates.list.get(i).isForViewType(position, this.items)) {
                return i;
            }
        }
        if (this.delegates.fallback == null) {
            throw new IllegalStateException("No delegate takes the item at " + position);
        }
        return this.delegates.list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.delegates.get(viewType).onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        this.delegates.get(holder.getItemViewType()).onBindViewHolder(this.items, position, holder, payloads);
    }
}
