package app.databinding;

import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmatechatsdk.app.view.AppTextView;

/**
 * Written from its caller (ReplyDetailFragment, which inflates fragment_all_conversations and looks
 * its views up): the list of all the visitor's conversations, its toolbar and the new-chat action.
 */
public final class ReplyDetailBinding {
    public final LinearLayout root;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;
    public final AppTextView txtStartNewChat;

    public ReplyDetailBinding(LinearLayout root, RecyclerView recyclerView, Toolbar toolbar, AppTextView txtStartNewChat) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.txtStartNewChat = txtStartNewChat;
    }
}
