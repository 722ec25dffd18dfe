package app.chat.adapter;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.chat2.ActionClickListener;

import checks.KotlinIntrinsics;

import app.location.MultiplexedHandler;

import app.model.EmojiMapping;

import recycler.ConversationViewModel;

import app.ui.BaseListAdapter;

/**
 * clickable and selectedKey are read on every bind, so changing them affects only rows bound
 * afterwards.
 */
public final class EmojiAdapter extends BaseListAdapter {
    public boolean clickable;
    public String selectedKey;

    @Override
    public final ConversationViewModel createViewHolder(View view) {
        return new EmojiViewHolder(view);
    }

    @Override
    public final int getLayoutId() {
        return 2131558555;
    }

    @Override
    public final void bindItem(ConversationViewModel holder, int position, Object item) {
        EmojiMapping emojiMapping2 = (EmojiMapping) item;
        KotlinIntrinsics.checkParameterNotNull(emojiMapping2, "item");
        EmojiViewHolder emojiViewHolder = (EmojiViewHolder) holder;
        String str = emojiMapping2.getUnicode();
        // Only "2639" gets a fixed string. Every other code becomes an HTML hex character
        // reference for Html.fromHtml.
        String concat = str.equals("2639") ? "\u2639\ufe0f" : "&#x".concat(str);
        MultiplexedHandler multiplexedHandler = emojiViewHolder.binding;
        TextView textView = (AppCompatTextView) multiplexedHandler.target;
        KotlinIntrinsics.checkParameterNotNull(concat, "<this>");
        textView.setText(Html.fromHtml(concat, 0));
        String str2 = this.selectedKey;
        AppCompatTextView view = (AppCompatTextView) multiplexedHandler.target;
        // With no selected key, every emoji is fully opaque. Otherwise only the matching id stays
        // at 1.0 and the rest drop to 0.5.
        if (str2 == null || str2.length() == 0) {
            view.setAlpha(1.0f);
        } else {
            view.setAlpha(KotlinIntrinsics.areEqual(emojiMapping2.getId(), this.selectedKey) ? 1.0f : 0.5f);
        }
        // Both branches set the listener and clickable, so a reused holder never keeps the
        // previous item's state.
        if (this.clickable) {
            view.setOnClickListener(new ActionClickListener(this, emojiMapping2, position));
            view.setClickable(true);
        } else {
            view.setOnClickListener(null);
            view.setClickable(false);
        }
    }
}
