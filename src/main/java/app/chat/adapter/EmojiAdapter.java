/*
 * Shows emojis in a RecyclerView and can let the user pick one. Each bind renders the emoji from
 * its Unicode code and dims every item except the selected one. When clicking is enabled, a tap
 * stores the pick, tells the listener and rebinds the whole list.
 */
package app.chat.adapter;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmatechatsdk.R;

import kotlin.jvm.internal.Intrinsics;

import app.model.EmojiMapping;

import app.ui.BaseListAdapter;

public final class EmojiAdapter extends BaseListAdapter<EmojiMapping> {
    public boolean clickable;
    /**
     * Id of the chosen emoji; null or empty means nothing is chosen, and every item then shows at
     * full opacity.
     */
    public String selectedKey;
    public ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(EmojiMapping item);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(View view) {
        return new EmojiViewHolder(view);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.item_emoji;
    }

    @Override
    public final void bindItem(RecyclerView.ViewHolder holder, int position, EmojiMapping item) {
        EmojiMapping emojiMapping2 = item;
        Intrinsics.checkNotNullParameter(emojiMapping2, "item");
        EmojiViewHolder emojiViewHolder = (EmojiViewHolder) holder;
        String str = emojiMapping2.getUnicode();
        // Only the code "2639" gets a literal character plus a variation selector; any other code
        // becomes "&#x" followed by the code, which is then parsed as HTML.
        String concat = str.equals("2639") ? "\u2639\ufe0f" : "&#x".concat(str);
        TextView textView = emojiViewHolder.binding;
        Intrinsics.checkNotNullParameter(concat, "<this>");
        textView.setText(Html.fromHtml(concat, 0));
        String str2 = this.selectedKey;
        AppCompatTextView view = emojiViewHolder.binding;
        if (str2 == null || str2.length() == 0) {
            view.setAlpha(1.0f);
        } else {
            // With a selection, the chosen item stays at alpha 1.0 and all others drop to 0.5.
            view.setAlpha(Intrinsics.areEqual(emojiMapping2.getId(), this.selectedKey) ? 1.0f : 0.5f);
        }
        if (this.clickable) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedKey = emojiMapping2.getId();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(emojiMapping2);
                    }
                    // Full rebind, so every row recomputes its alpha against the new selectedKey.
                    notifyDataSetChanged();
                }
            });
            view.setClickable(true);
        } else {
            // A recycled holder may still carry a listener from an earlier bind, so it is cleared
            // explicitly.
            view.setOnClickListener(null);
            view.setClickable(false);
        }
    }
}
