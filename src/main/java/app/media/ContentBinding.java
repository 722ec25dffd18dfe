package app.media;

import androidx.appcompat.widget.AppCompatImageView;

import com.zalbezo.salesmatechatsdk.app.view.AppTextView;

/**
 * Written from its callers (ChatItemViewHolder and ReplyAdapter's chat rows): the views of
 * layout_avatar_chat, a team member's avatar, the "+N" counter that stands in for it, and the name.
 */
public final class ContentBinding {
    public final int kind;
    public final AppCompatImageView imageView;
    public final AppTextView counter;
    public final AppTextView label;
    public final boolean flag;

    public ContentBinding(int kind, AppCompatImageView imageView, AppTextView counter, AppTextView label, boolean flag) {
        this.kind = kind;
        this.imageView = imageView;
        this.counter = counter;
        this.label = label;
        this.flag = flag;
    }
}
