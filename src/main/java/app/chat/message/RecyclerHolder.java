package app.chat.message;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.adapter.BaseViewHolder;
import app.chat.adapter.EmojiAdapter;
import app.decoration.SpacingDecoration;
import app.list.ListBinding;
import app.runtime.KotlinIntrinsics;

/**
 * Emoji row whose adapter is created clickable and spaced by 15 between items.
 */
public final class RecyclerHolder extends BaseViewHolder {
    public final EmojiAdapter adapter;
    public final ListBinding binding;

    public RecyclerHolder(LinearLayout linearLayout) {
        super(linearLayout);
        KotlinIntrinsics.checkNotNullParameter(linearLayout, "itemView");
        this.binding = ListBinding.bind(linearLayout);
        EmojiAdapter emojiAdapter = new EmojiAdapter();
        // Set on the new adapter before it is attached to the list.
        emojiAdapter.clickable = true;
        this.adapter = emojiAdapter;
        SpacingDecoration spacingDecoration = new SpacingDecoration(15);
        RecyclerView recyclerView = (RecyclerView) this.binding.recyclerView;
        recyclerView.addItemDecoration(spacingDecoration);
        recyclerView.setAdapter(this.adapter);
    }
}
