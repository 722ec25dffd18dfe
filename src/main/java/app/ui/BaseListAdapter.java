/*
 * Generic RecyclerView adapter backed by a mutable items list. Subclasses supply a layout id, a
 * holder factory and a per-item bind step. Item count and binding read the list directly.
 * onCreateViewHolder caches the parent's context for subclasses, then inflates one row for the
 * holder.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Positions given to onBindViewHolder index this list directly, so changing it without
     * notifying the adapter can make get(position) throw IndexOutOfBoundsException.
     */
    public ArrayList<T> items = new ArrayList<>();

    public abstract void bindItem(RecyclerView.ViewHolder holder, int position, T item);

    public abstract RecyclerView.ViewHolder createViewHolder(View view);

    public abstract int getLayoutId();

    @Override // RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(holder, position, this.items.get(position));
    }

    @Override // RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Context context = parent.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "parent.context");
        // context stays null until the first holder is created and is overwritten on every
        // creation after that.
        this.context = context;
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so its layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return createViewHolder(view);
    }
}
