package app.chat.reply;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.adapter.ReplyAdapter;
import app.ui.holder.ChatHeaderViews;

import com.zalbezo.salesmatechatsdk.R;
import com.zalbezo.salesmatechatsdk.app.view.AppTextView;

/**
 * Written from its caller (ReplyAdapter's header rows): a team member's avatar, or the "+N" of the
 * members that are not shown, in layout_avatar_header.
 */
public final class ReplyViewHolder extends RecyclerView.ViewHolder {
    public final ReplyAdapter adapter;
    public final ChatHeaderViews binding;

    public ReplyViewHolder(ReplyAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.binding = new ChatHeaderViews((FrameLayout) view, (AppCompatImageView) view.findViewById(R.id.icon),
                (AppTextView) view.findViewById(R.id.title));
    }
}
