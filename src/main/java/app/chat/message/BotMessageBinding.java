package app.chat.message;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmatechatsdk.R;

/**
 * Written from its callers (the bot's message row): the views of item_message_bot, the row and
 * the list of the message's blocks.
 */
public final class BotMessageBinding {
    public final LinearLayout target;
    public final RecyclerView delegate;

    public BotMessageBinding(LinearLayout target, RecyclerView delegate) {
        this.target = target;
        this.delegate = delegate;
    }

    public static BotMessageBinding bindLayout(View view) {
        return new BotMessageBinding((LinearLayout) view, (RecyclerView) view.findViewById(R.id.rv_blocks));
    }
}
