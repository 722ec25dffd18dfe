package app.chat.message;

import android.widget.LinearLayout;

import androidx.fragment.app.E_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.adapter.BaseViewHolder;
import app.chat.adapter.ChatHeaderAdapter;
import app.decoration.SpacingDecoration;
import app.media.ContentBinding;
import app.runtime.KotlinIntrinsics;

/**
 * Row hosting a nested RecyclerView. Each holder creates its own ChatHeaderAdapter, so rows never
 * share one item list.
 */
public final class NestedListHolder2 extends BaseViewHolder {
    public final ChatHeaderAdapter adapter;
    public final ContentBinding binding;

    public NestedListHolder2(ChatSessionStore chatSessionStore, final LinearLayout linearLayout) {
        super(linearLayout);
        KotlinIntrinsics.checkNotNullParameter(linearLayout, "itemView");
        // Fragment and listener come from the store; the fragment is cast to E_2.
        this.adapter = new ChatHeaderAdapter((E_2) chatSessionStore.fragment, chatSessionStore.listener);
        final ContentBinding contentBinding = ContentBinding.bindList(linearLayout);
        this.binding = contentBinding;
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(1, false);
        // Spacing of 8 and the layout manager are attached before the adapter is set.
        SpacingDecoration spacingDecoration = new SpacingDecoration(8);
        RecyclerView recyclerView = (RecyclerView) contentBinding.recyclerView;
        recyclerView.addItemDecoration(spacingDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(this.adapter);
    }
}
