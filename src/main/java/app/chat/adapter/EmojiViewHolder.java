/*
 * Emoji row holder; the root view itself is cast to AppCompatTextView, so any other root type
 * throws ClassCastException.
 */
package app.chat.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

public final class EmojiViewHolder extends RecyclerView.ViewHolder {
    public final AppCompatTextView binding;

    public EmojiViewHolder(View itemView) {
        super(itemView);
        this.binding = (AppCompatTextView) itemView;
    }
}
