/*
 * RecyclerView adapter over a list of items whose rows can be swiped open, with the swipe state
 * kept by the inherited mItemManger. Subclasses give the layout per item type, the holder and the
 * binding; onBindViewHolder calls bindItem, then itemBindListener, then passes the row view and
 * position to mItemManger. Observers are wrapped so that the OnDataChangeListener hears every
 * change. Clearing, removing and refreshing items also close every open row.
 */
package com.zalbezo.salesmate.reyclerview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds to RecyclerSwipeAdapter the same item handling as MultiItemTypeAdapter. Every bind is also reported to
 * itemBindListener.
 */
public abstract class SwipeItemAdapter<T> extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * Both listeners are optional; a null listener means no call.
     */
    private OnItemBindListener<T> itemBindListener;
    private OnDataChangeListener<T> dataChangeListener;
    /**
     * Maps each observer to its wrapper, so unregister can hand the superclass the object that was
     * actually registered.
     */
    private final Map<RecyclerView.AdapterDataObserver, RecyclerView.AdapterDataObserver> observerWrappers = new HashMap<>();

    public void setItemBindListener(OnItemBindListener<T> itemBindListener) {
        this.itemBindListener = itemBindListener;
    }

    public void setDataChangeListener(OnDataChangeListener<T> dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    public interface OnItemBindListener<T> {
        void onItemBind(SwipeItemAdapter<T> adapter, int position);
    }

    public interface OnDataChangeListener<T> {
        void onDataChanged(SwipeItemAdapter<T> adapter);
    }

    @Override
    public void registerAdapterDataObserver(final RecyclerView.AdapterDataObserver observer) {
        // Each callback updates the real observer first, then tells dataChangeListener, so the
        // listener runs after the observer is notified.
        RecyclerView.AdapterDataObserver wrapper = new RecyclerView.AdapterDataObserver() {

            @Override
            public void onChanged() {
                super.onChanged();
                observer.onChanged();
                if (dataChangeListener != null) {
                    dataChangeListener.onDataChanged(SwipeItemAdapter.this);
                }
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                observer.onItemRangeChanged(positionStart, itemCount);
                if (dataChangeListener != null) {
                    dataChangeListener.onDataChanged(SwipeItemAdapter.this);
                }
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                super.onItemRangeChanged(positionStart, itemCount, payload);
                observer.onItemRangeChanged(positionStart, itemCount, payload);
                if (dataChangeListener != null) {
                    dataChangeListener.onDataChanged(SwipeItemAdapter.this);
                }
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                observer.onItemRangeInserted(positionStart, itemCount);
                if (dataChangeListener != null) {
                    dataChangeListener.onDataChanged(SwipeItemAdapter.this);
                }
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                observer.onItemRangeRemoved(positionStart, itemCount);
                if (dataChangeListener != null) {
                    dataChangeListener.onDataChanged(SwipeItemAdapter.this);
                }
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                observer.onItemRangeMoved(fromPosition, toPosition, itemCount);
                if (dataChangeListener != null) {
                    dataChangeListener.onDataChanged(SwipeItemAdapter.this);
                }
            }
        };
        observerWrappers.put(observer, wrapper);
        super.registerAdapterDataObserver(wrapper);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        RecyclerView.AdapterDataObserver wrapper = observerWrappers.remove(observer);
        // Falls back to the observer itself when it was never wrapped.
        super.unregisterAdapterDataObserver(wrapper != null ? wrapper : observer);
    }

    /**
     * Backs getItemCount and every add and remove; getItems returns this live list, so direct
     * edits to it are not announced.
     */
    protected List<T> items = new ArrayList<>();

    /**
     * Receives the viewType from onCreateViewHolder and returns the layout resource to inflate for
     * it.
     */
    public abstract int getItemLayoutId(int itemType);

    /**
     * itemType is the same view type passed to getItemLayoutId, letting the holder match the
     * inflated layout.
     */
    public abstract RecyclerView.ViewHolder createViewHolder(View view, int itemType);

    public abstract void bindItem(RecyclerView.ViewHolder holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The row is filled by bindItem before itemBindListener hears of it, and mItemManger
        // receives the row view after both.
        bindItem(holder, position);
        if (itemBindListener != null) {
            itemBindListener.onItemBind(this, position);
        }
        mItemManger.a(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Closes every open row along with emptying the list, then redraws all rows.
     */
    public void clearItems() {
        items.clear();
        mItemManger.closeAllItems();
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public T getItem(int position) {
        return items.get(position);
    }


    public void addItem(T item) {
        addItem(item, false);
    }

    /**
     * With avoidDuplicate, an equal item is skipped silently; otherwise the item is appended and
     * announced at the last index.
     */
    public void addItem(T item, boolean avoidDuplicate) {
        if (avoidDuplicate) {
            if (!items.contains(item)) {
                items.add(item);
                notifyItemInserted(items.indexOf(item));
            }
        } else {
            items.add(item);
            notifyItemInserted(items.size() - 1);
        }
    }

    /**
     * Example: 4 items plus a collection of 3 announces an insert of 3 at position 4; an empty
     * collection sends nothing.
     */
    public void addItems(Collection<T> collection) {
        if (!collection.isEmpty()) {
            int initialSize = getItemCount();
            boolean changed = items.addAll(collection);
            if (changed) {
                notifyItemRangeInserted(initialSize, collection.size());
            }
        }
    }

    /**
     * Duplicate checks run one item at a time, so repeats inside list are added only once.
     */
    public void addItems(List<T> list, boolean avoidDuplicates) {
        if (list.size() > 0) {
            if (avoidDuplicates) {
                for (int i = 0; i < list.size(); ++i) {
                    T item = list.get(i);
                    addItem(item, true);
                }
            } else {
                addItems(list);
            }
        }
    }


    /**
     * Unlike MultiItemTypeAdapter, this removes by index directly, so the row at position goes
     * even when equal items exist; an out-of-range position throws IndexOutOfBoundsException. Rows
     * from position on are rebound, then every open row is closed.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size());
        mItemManger.closeAllItems();
    }

    /**
     * Whether the row at position is swiped open.
     */
    public boolean isItemOpen(int position) {
        return mItemManger.isOpen(position);
    }

    /**
     * Closes every open row, not only this one, before asking for position to be rebound.
     */
    public void refreshItem(int position) {
        mItemManger.closeAllItems();
        notifyItemChanged(position);
    }

    /**
     * Closes the swiped-open row at position. Rows open one at a time (Single mode), so closing
     * the open rows closes this one.
     */
    public void closeItem(int position) {
        mItemManger.closeAllItems();
    }

    /**
     * Closes every swiped-open row.
     */
    public void closeAllItems() {
        mItemManger.closeAllItems();
    }


}
