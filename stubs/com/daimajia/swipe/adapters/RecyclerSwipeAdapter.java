/*
 * Stand-in for the swipe-layout library's RecyclerSwipeAdapter (not served here). It keeps which
 * rows are open across rebinds and, in Attributes.Mode.Single, closes the other rows when one
 * opens. Subclasses bind each row with mItemManger.a(itemView, position) and close every row with
 * mItemManger.closeAllItems(). The row's SwipeLayout is found by the id that the subclass returns
 * from getSwipeLayoutResourceId(position); with no id, the row view itself or its first
 * SwipeLayout is used.
 */
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final ItemManager mItemManger = new ItemManager();

    public void setMode(Attributes.Mode mode) {
        mItemManger.mode = mode;
    }

    public Attributes.Mode getMode() {
        return mItemManger.mode;
    }

    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }

    public class ItemManager {

        private Attributes.Mode mode = Attributes.Mode.Single;
        private final Map<Integer, SwipeLayout.DragEdge> openPositions = new HashMap<>();
        private final Map<SwipeLayout, RowListener> rows = new WeakHashMap<>();

        /**
         * Binds the swipe row of itemView to position and restores its open state.
         */
        public void a(View itemView, int position) {
            SwipeLayout layout = findSwipeLayout(itemView, getSwipeLayoutResourceId(position));
            if (layout == null) {
                return;
            }
            RowListener listener = rows.get(layout);
            if (listener == null) {
                listener = new RowListener();
                rows.put(layout, listener);
                layout.addSwipeListener(listener);
            }
            listener.position = position;
            SwipeLayout.DragEdge edge = openPositions.get(position);
            listener.restoring = true;
            if (edge != null) {
                layout.open(edge, false);
            } else {
                layout.close(false);
            }
            listener.restoring = false;
        }

        /**
         * Closes every row.
         */
        public void closeAllItems() {
            openPositions.clear();
            for (SwipeLayout layout : new ArrayList<>(rows.keySet())) {
                layout.close(true);
            }
        }

        /**
         * Whether the row at position is swiped open.
         */
        public boolean isOpen(int position) {
            return openPositions.containsKey(position);
        }

        private SwipeLayout findSwipeLayout(View itemView, int id) {
            if (id != 0) {
                View view = itemView.findViewById(id);
                if (view instanceof SwipeLayout) {
                    return (SwipeLayout) view;
                }
            }
            return firstSwipeLayout(itemView);
        }

        private SwipeLayout firstSwipeLayout(View view) {
            if (view instanceof SwipeLayout) {
                return (SwipeLayout) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    SwipeLayout found = firstSwipeLayout(group.getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        private class RowListener implements SwipeLayout.SwipeListener {
            int position;
            boolean restoring;

            @Override
            public void onOpen(SwipeLayout layout) {
                if (restoring) {
                    return;
                }
                if (mode == Attributes.Mode.Single) {
                    openPositions.clear();
                    for (SwipeLayout other : new ArrayList<>(rows.keySet())) {
                        if (other != layout) {
                            other.close(true);
                        }
                    }
                }
                openPositions.put(position, layout.getOpenEdge());
            }

            @Override
            public void onClose(SwipeLayout layout) {
                if (!restoring) {
                    openPositions.remove(position);
                }
            }
        }
    }
}
