package app.chat.message;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmatechatsdk.R;

/**
 * Written from its callers (a team member's message row): the views of item_message_user, the
 * row, the member's picture and the list of the message's blocks.
 */
public final class UserMessageBinding {
    public final LinearLayout root;
    public final AppCompatImageView image;
    public final RecyclerView recyclerView;

    public UserMessageBinding(LinearLayout root, AppCompatImageView image, RecyclerView recyclerView) {
        this.root = root;
        this.image = image;
        this.recyclerView = recyclerView;
    }

    public static UserMessageBinding bind(View view) {
        return new UserMessageBinding((LinearLayout) view, (AppCompatImageView) view.findViewById(R.id.iv_avatar),
                (RecyclerView) view.findViewById(R.id.rv_blocks));
    }
}
