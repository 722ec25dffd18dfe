/*
 * Binds one reply row: the constructor finds the icon, text and title views, wraps them in a
 * ContentBinding and keeps the owning ReplyAdapter. A missing view aborts construction with an
 * exception that names it.
 */
package app.chat.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.zalbezo.salesmatechatsdk.R;
import com.zalbezo.salesmatechatsdk.app.view.AppTextView;

import app.media.ContentBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class ChatItemViewHolder extends RecyclerView.ViewHolder {
    public final ReplyAdapter adapter;
    public final ContentBinding binding;

    public ChatItemViewHolder(ReplyAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // i always holds the ID being looked up, so the message names the first missing view; for
        // example, it names R.id.text when the icon exists but the text does not.
        int i = R.id.icon;
        AppCompatImageView icon = (AppCompatImageView) view.findViewById(R.id.icon);
        if (icon != null) {
            i = R.id.text;
            AppTextView text = (AppTextView) view.findViewById(R.id.text);
            if (text != null) {
                i = R.id.title;
                AppTextView title = (AppTextView) view.findViewById(R.id.title);
                if (title != null) {
                    // The root must be a LinearLayout, or this cast throws ClassCastException.
                    LinearLayout root = (LinearLayout) view;
                    this.binding = new ContentBinding(17, icon, text, title, false);
                    return;
                }
            }
        }
        String string = "Missing required view with ID: ".concat(view.getResources().getResourceName(i));
        throw new NullPointerException(string);
    }
}
