package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import binding.ItemBinder;
import recycler.RecyclerAdapter;
import recycler.RecyclerViewHolder;
import runtime.KotlinIntrinsics;

import java.util.ArrayList;

/**
 * Adapter over an untyped item list; subclasses supply layout, holder and binding.
 */
public abstract class BaseListAdapter extends RecyclerAdapter {
    public Context context;
    public ItemBinder binder;
    public ArrayList items = new ArrayList();

    public abstract void bindItem(RecyclerViewHolder holder, int position, Object item);

    public abstract RecyclerViewHolder createViewHolder(View view);

    public abstract int getLayoutId();

    @Override // recycler.RecyclerAdapter
    public final int getItemCount() {
        // Item count and binding both read the same list, so changes must be followed by the
        // adapter's own notify calls.
        return this.items.size();
    }

    @Override // recycler.RecyclerAdapter
    public final void onBindViewHolder(RecyclerViewHolder holder, int position) {
        bindItem(holder, position, this.items.get(position));
    }

    @Override // recycler.RecyclerAdapter
    public final RecyclerViewHolder onCreateViewHolder(int i, ViewGroup parent) {
        KotlinIntrinsics.checkNotNullParameter(parent, "parent");
        Context context = parent.getContext();
        KotlinIntrinsics.checkNotNullExpressionValue(context, "parent.context");
        // Context is captured from the parent on each holder creation, so it is null until the
        // first holder is made.
        this.context = context;
        // Inflated with attachToRoot false, because the recycler attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        KotlinIntrinsics.checkNotNullExpressionValue(view, "view");
        return createViewHolder(view);
    }
}
