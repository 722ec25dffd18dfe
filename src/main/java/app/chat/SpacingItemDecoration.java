package app.chat;

import app.recycler.ItemDecoration;
import app.recycler.State;
import app.recycler.ViewHolder;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.runtime.KotlinIntrinsics;

public final class SpacingItemDecoration extends ItemDecoration {
    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView parent, State state) {
        KotlinIntrinsics.checkParam((Object)rect, "outRect");
        KotlinIntrinsics.checkParam(view, "view");
        KotlinIntrinsics.checkParam(parent, "parent");
        KotlinIntrinsics.checkParam(state, "state");
        // Looks up the holder for the view; a view that has no holder is skipped.
        ViewHolder holder = RecyclerView.J(view);
        if (holder != null) {
            RecyclerView owner = holder.ownerRecyclerView;
            if (owner != null) {
                owner.F(holder);
            }
        }
        // A negative right offset lets neighbouring items overlap.
        rect.set(0, 0, -40, 0);
    }

}
