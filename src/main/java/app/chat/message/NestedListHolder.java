/*
 * Holder for a bot message: it builds a ChatHeaderAdapter from the delegate's activity and
 * listener, and sets up the layout's RecyclerView as a vertical list with SpacingDecoration(8)
 * between entries. ChatItemDelegate.bind later swaps the message's blocks into this adapter.
 */
package app.chat.message;

import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.adapter.BaseViewHolder;
import app.chat.adapter.ChatHeaderAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class NestedListHolder extends BaseViewHolder {

    public final ChatHeaderAdapter adapter;

    public NestedListHolder(ChatItemDelegate delegate, LinearLayout linearLayout) {
        super(linearLayout);
        Intrinsics.checkNotNullParameter(linearLayout, "itemView");
        ChatItemDelegate delegate1 = delegate;
        // The cast needs source to be a FragmentActivity, which holds for delegates built with the
        // activity constructor.
        adapter = new ChatHeaderAdapter((FragmentActivity) delegate1.source, delegate1.listener2);
        final BotMessageBinding binding = BotMessageBinding.bindLayout(linearLayout);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(linearLayout.getContext(), RecyclerView.VERTICAL, false);
        final SpacingDecoration decoration = new SpacingDecoration(8);
        RecyclerView recyclerView = binding.delegate;
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
}
