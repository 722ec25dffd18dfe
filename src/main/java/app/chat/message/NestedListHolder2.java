/*
 * Holds a user-message row whose blocks are shown in a nested vertical list. The
 * ChatHeaderAdapter, binding, layout manager and spacing are all set up once in the constructor,
 * so each rebind only needs to change the adapter's items.
 */
package app.chat.message;

import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.adapter.BaseViewHolder;
import app.chat.adapter.ChatHeaderAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class NestedListHolder2 extends BaseViewHolder {
    public final ChatHeaderAdapter adapter;
    public final UserMessageBinding binding;

    public NestedListHolder2(ChatItemDelegate chatSessionStore, final LinearLayout linearLayout) {
        super(linearLayout);
        Intrinsics.checkNotNullParameter(linearLayout, "itemView");
        // Activity and listener come from the delegate; its source is the activity for this type.
        this.adapter = new ChatHeaderAdapter((FragmentActivity) chatSessionStore.source, chatSessionStore.listener2);
        final UserMessageBinding contentBinding = UserMessageBinding.bind(linearLayout);
        this.binding = contentBinding;
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(linearLayout.getContext(), RecyclerView.VERTICAL, false);
        // Adds 8 of spacing between the nested items, as the comment row's list does.
        SpacingDecoration spacingDecoration = new SpacingDecoration(8);
        RecyclerView recyclerView = contentBinding.recyclerView;
        recyclerView.addItemDecoration(spacingDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Attached after the layout manager and decoration, so the list is fully set up on first
        // layout.
        recyclerView.setAdapter(this.adapter);
    }
}
