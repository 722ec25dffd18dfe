/*
 * RecyclerView adapter holding a list of items, with add, remove and replace methods that send the
 * matching fine-grained notifications. Every observer that registers is wrapped, so that after
 * each notification reaches it, the optional DataChangeListener hears that the data changed.
 * Subclasses supply the layout for a view type, the holder and the binding; onCreateViewHolder
 * inflates that layout and onBindViewHolder passes straight to bindItem.
 */
package com.zalbezo.salesmate.reyclerview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    protected List<T> items = new ArrayList<>();

    /**
     * Maps each registered observer to its wrapper, since only the wrapper is registered with the
     * superclass and unregistering must remove that same object.
     */
    private final Map<RecyclerView.AdapterDataObserver, RecyclerView.AdapterDataObserver> observerWrappers = new HashMap<>();

    private DataChangeListener<T> dataChangeListener;

    public void setDataChangeListener(DataChangeListener<T> dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    public interface DataChangeListener<T> {
        void onDataChanged(MultiItemTypeAdapter<T> multiItemTypeAdapter);
    }

    @Override
    public void registerAdapterDataObserver(final RecyclerView.AdapterDataObserver observer) {
        // Each callback forwards to the real observer first and only then tells
        // dataChangeListener.
        RecyclerView.AdapterDataObserver wrapper = new RecyclerView.AdapterDataObserver() {

            @Override
            public void onChanged() {
                super.onChanged();
                observer.onChanged();
                if (dataChangeListener!=null) {
                    dataChangeListener.onDataChanged(MultiItemTypeAdapter.this);
                }
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                observer.onItemRangeChanged(positionStart, itemCount);
                if (dataChangeListener!=null) {
                    dataChangeListener.onDataChanged(MultiItemTypeAdapter.this);
                }
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                super.onItemRangeChanged(positionStart, itemCount, payload);
                observer.onItemRangeChanged(positionStart, itemCount, payload);
                if (dataChangeListener!=null) {
                    dataChangeListener.onDataChanged(MultiItemTypeAdapter.this);
                }
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                observer.onItemRangeInserted(positionStart, itemCount);
                if (dataChangeListener!=null) {
                    dataChangeListener.onDataChanged(MultiItemTypeAdapter.this);
                }
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                observer.onItemRangeRemoved(positionStart, itemCount);
                if (dataChangeListener!=null) {
                    dataChangeListener.onDataChanged(MultiItemTypeAdapter.this);
                }
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                observer.onItemRangeMoved(fromPosition, toPosition, itemCount);
                if (dataChangeListener!=null) {
                    dataChangeListener.onDataChanged(MultiItemTypeAdapter.this);
                }
            }
        };
        observerWrappers.put(observer, wrapper);
        super.registerAdapterDataObserver(wrapper);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        RecyclerView.AdapterDataObserver wrapper = observerWrappers.remove(observer);
        // An observer that never went through registerAdapterDataObserver has no wrapper, so it is
        // passed on as is.
        super.unregisterAdapterDataObserver(wrapper != null ? wrapper : observer);
    }

    /**
     * Holds the click listener passed to setDelegateManager for subclasses; this class never calls
     * it.
     */
    protected OnItemClickListener<T> delegateManager;

    public void setDelegateManager(OnItemClickListener<T> onItemClickListener) {
        this.delegateManager = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type goes to getItemViewType2, and its result is used as the layout resource to
        // inflate, without attaching the view to parent.
        return createViewHolder(LayoutInflater.from(parent.getContext()).inflate(getItemViewType2(viewType), parent, false), viewType);
    }


    public abstract RecyclerView.ViewHolder createViewHolder(View view, int viewType);


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public abstract void bindItem(RecyclerView.ViewHolder holder, int position);


    @Override
    public int getItemCount() {
        return items.size();
    }

    public abstract int getItemViewType2(int position);


    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }


    public List<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        return items.get(position);
    }


    public void addItem(T item) {
        addItem(item, false);
    }

    /**
     * With avoidDuplicate, an item equal (by equals) to one already held is dropped without
     * notice; otherwise it is appended, so indexOf finds it at the last position.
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
     * Positions are reported from the old end: with 3 items, adding 2 notifies an insert of 2
     * items at position 3. An empty collection sends nothing.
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
     * The duplicate check runs per item against the growing list, so repeats inside list are also
     * added only once, each with its own insert notice.
     */
    public void addItems(List<T> list, boolean avoidDuplicates) {
        if(list.size() > 0) {
            if(avoidDuplicates) {
                for(int i = 0; i < list.size(); ++i) {
                    T item = list.get(i);
                    addItem(item, true);
                }
            } else {
                addItems(list);
            }

        }
    }

    /**
     * Removes through removeItem(T), which deletes the first equal item; when an equal item sits
     * before position, that earlier one goes instead. An out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        removeItem(items.get(position));
    }

    public void removeItem(T item) {
        int position = items.indexOf(item);
        // An item that is not held is ignored. After removal, rows from position on are told to
        // rebind so that position-dependent content refreshes.
        if (position >= 0) {
            items.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, items.size());
        }
    }

    public boolean removeItems(Collection<? extends T> list) {
        // All equal occurrences are removed; a whole-list refresh is sent only if something was
        // removed, and the result says whether it was.
        boolean changed = items.removeAll(list);
        if (changed) {
            notifyDataSetChanged();
        }
        return changed;
    }

    /**
     * position must be within the current list; set throws IndexOutOfBoundsException otherwise.
     */
    public void setItem(T item, int position) {
        items.set(position,item);
        notifyItemChanged(position);
    }


}
