/*
 * Holder for a rating row: binds RatingBinding and shows an EmojiAdapter, marked clickable, in the
 * binding's list with 15 of spacing.
 */
package app.chat.message;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.adapter.BaseViewHolder;
import app.chat.adapter.EmojiAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class RecyclerHolder extends BaseViewHolder {
    public final EmojiAdapter adapter;
    public final RatingBinding binding;

    public RecyclerHolder(LinearLayout linearLayout) {
        super(linearLayout);
        Intrinsics.checkNotNullParameter(linearLayout, "itemView");
        this.binding = RatingBinding.bind(linearLayout);
        EmojiAdapter emojiAdapter = new EmojiAdapter();
        // Set before the adapter is attached, so its first layout already uses this flag.
        emojiAdapter.clickable = true;
        this.adapter = emojiAdapter;
        SpacingDecoration spacingDecoration = new SpacingDecoration(15);
        RecyclerView recyclerView = this.binding.recyclerView;
        recyclerView.addItemDecoration(spacingDecoration);
        recyclerView.setAdapter(this.adapter);
    }
}
