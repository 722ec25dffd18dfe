package app.chat.message;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.chat.adapter.BaseViewHolder;
import app.chat.adapter.EmojiAdapter;
import app.chat.adapter.MessageAdapterListener;
import app.message.MessageItem;
import app.model.EmojiMapping;

import com.zalbezo.salesmatechatsdk.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Written from its callers (MessageAdapter, which adds it with the rating emoji of the settings;
 * the rating row's holder and remark watcher; the screen's remark action): the "rating_asked"
 * message, a row of emoji that rates the chat and a remark that the visitor saves.
 */
public final class EmojiDelegate extends MessageAdapterBase {
    public final List<EmojiMapping> emojis;
    public final MessageAdapterListener callbacks;
    /** The remark as typed; the screen's save action (kind 6) sends it. */
    public String remark = "";

    public EmojiDelegate(FragmentActivity activity, MessageAdapterListener messageAdapterListener, List<EmojiMapping> emojis) {
        super(activity, messageAdapterListener);
        this.callbacks = messageAdapterListener;
        this.emojis = emojis;
    }

    @Override
    public final boolean accepts(@NonNull MessageItem messageItem) {
        Intrinsics.checkNotNullParameter(messageItem, "item");
        return Intrinsics.areEqual(messageItem.getMessageType(), "rating_asked");
    }

    @Override
    public final BaseViewHolder createHolder(@NonNull ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        LinearLayout root = (LinearLayout) this.inflater.inflate(R.layout.item_message_rating, viewGroup, false);
        RecyclerHolder holder = new RecyclerHolder(root);
        // The watcher and the save action are set once; they read the remark of this delegate.
        holder.binding.editText.addTextChangedListener(new SearchTextWatcher(holder.binding, this));
        holder.binding.imageView.setOnClickListener(this.callbacks.clickListener(this, holder.binding, 6));
        return holder;
    }

    @Override
    public final void bind(@NonNull List<? extends MessageItem> list, int i, @NonNull BaseViewHolder baseViewHolder) {
        Intrinsics.checkNotNullParameter(list, "items");
        RecyclerHolder holder = (RecyclerHolder) baseViewHolder;
        EmojiAdapter adapter = holder.adapter;
        adapter.items = new ArrayList<>(this.emojis);
        adapter.itemClickListener = new EmojiAdapter.ItemClickListener() {
            @Override
            public void onItemClick(EmojiMapping emoji) {
                callbacks.onRatingSelected(emoji);
            }
        };
        adapter.notifyDataSetChanged();
        // The tag marks this setText as the row's own, so the watcher keeps the remark as it is.
        holder.binding.editText.setTag(this.remark);
        holder.binding.editText.setText(this.remark);
        holder.binding.editText.setTag(null);
        holder.binding.imageView.setEnabled(this.remark.length() > 0);
    }
}
