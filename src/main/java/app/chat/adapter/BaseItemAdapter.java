package app.chat.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Written from its callers (the message and block delegates): one kind of row of a
 * CompositeAdapter, which makes its holder, says whether it takes an item and binds it.
 */
public abstract class BaseItemAdapter {
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract boolean isForViewType(int position, List items);

    public abstract void onBindViewHolder(List items, int position, RecyclerView.ViewHolder holder, List payloads);
}
