/*
 * Binds a row with a FrameLayout root by collecting its icon and text views into ChatHeaderViews
 * and keeping the owning ReplyAdapter. A missing view throws NullPointerException naming its
 * resource.
 */
package app.chat.adapter;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.zalbezo.salesmatechatsdk.R;
import com.zalbezo.salesmatechatsdk.app.view.AppTextView;

import app.ui.holder.ChatHeaderViews;

import androidx.recyclerview.widget.RecyclerView;

public final class FrameItemViewHolder extends RecyclerView.ViewHolder {
    public final ReplyAdapter adapter;
    public final ChatHeaderViews binding;

    public FrameItemViewHolder(ReplyAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // i tracks the ID being checked, so if the icon is found but the text is not, the message
        // names R.id.text.
        int i = R.id.icon;
        AppCompatImageView icon = (AppCompatImageView) view.findViewById(R.id.icon);
        if (icon != null) {
            i = R.id.text;
            AppTextView text = (AppTextView) view.findViewById(R.id.text);
            if (text != null) {
                this.binding = new ChatHeaderViews((FrameLayout) view, icon, text);
                return;
            }
        }
        String string = "Missing required view with ID: ".concat(view.getResources().getResourceName(i));
        throw new NullPointerException(string);
    }
}
