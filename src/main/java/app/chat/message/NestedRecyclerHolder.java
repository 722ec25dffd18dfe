/*
 * Holder that CommentDelegate.createHolder builds for comment rows. It creates a ChatHeaderAdapter
 * from the delegate's fragment and listener3 and attaches it to the binding's cache list, which
 * scrolls vertically with 8 of spacing. CommentDelegate.bind later swaps that adapter's items for
 * each message.
 */
package app.chat.message;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ThemeColors;
import app.chat.adapter.BaseViewHolder;
import app.chat.adapter.ChatHeaderAdapter;
import app.sync.AppSettingsDataSource;

import kotlin.jvm.internal.Intrinsics;

public final class NestedRecyclerHolder extends BaseViewHolder {
    public final ChatHeaderAdapter adapter;
    public final CommentBinding binding;

    public NestedRecyclerHolder(CommentDelegate commentDelegate, final LinearLayout linearLayout) {
        super(linearLayout);
        Intrinsics.checkNotNullParameter(linearLayout, "itemView");
        this.adapter = new ChatHeaderAdapter(commentDelegate.fragment, commentDelegate.listener3);
        final CommentBinding hostBinding = CommentBinding.bind(linearLayout);
        this.binding = hostBinding;
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(linearLayout.getContext(), RecyclerView.VERTICAL, false);
        SpacingDecoration spacingDecoration = new SpacingDecoration(8);
        RecyclerView recyclerView = hostBinding.cache;
        recyclerView.addItemDecoration(spacingDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        AppSettingsDataSource appSettingsDataSource = ThemeColors.appSettings;
        // Styling is applied before the adapter is attached.
        ThemeColors.applyPrimaryTint(recyclerView);
        recyclerView.setAdapter(this.adapter);
    }
}
