package app.chat.message;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmatechatsdk.R;

/**
 * Written from its callers (the visitor's own message row): the views of item_message_comment.
 */
public final class CommentBinding {
    public final LinearLayout owner;
    /** The list of the message's blocks. */
    public final RecyclerView cache;
    /** The label of a message that was not sent. */
    public final AppCompatTextView state;
    /** The action of a message that was not sent. */
    public final AppCompatImageView delegate;

    public CommentBinding(LinearLayout owner, RecyclerView cache, AppCompatTextView state, AppCompatImageView delegate) {
        this.owner = owner;
        this.cache = cache;
        this.state = state;
        this.delegate = delegate;
    }

    public static CommentBinding bind(View view) {
        return new CommentBinding((LinearLayout) view, (RecyclerView) view.findViewById(R.id.rv_blocks),
                (AppCompatTextView) view.findViewById(R.id.txt_state), (AppCompatImageView) view.findViewById(R.id.iv_action));
    }
}
