/*
 * Base RecyclerView holder that hands the item view to the superclass, then throws
 * NullPointerException if that view's context is null.
 */
package app.chat.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullExpressionValue(view.getContext(), "itemView.context");
    }
}
