/*
 * Shows comment messages that have an empty user id and are not from a bot, each as a row holding
 * a nested list of its blocks. createHolder inflates the row and wraps it in a
 * NestedRecyclerHolder, which builds its own ChatHeaderAdapter from this delegate's fragment and
 * listener3. bind then gives that adapter the item's block data, sets the state label and the icon
 * from the item's revision, and wires the icon's click through the listener.
 */
package app.chat.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import app.chat.adapter.BaseViewHolder;
import app.chat.adapter.ChatHeaderAdapter;
import app.chat.adapter.MessageAdapterListener;
import app.message.MessageItem;

import com.zalbezo.salesmatechatsdk.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class CommentDelegate extends MessageAdapterBase {
    /**
     * Read by NestedRecyclerHolder to build each holder's nested adapter.
     */
    public final FragmentActivity fragment;
    public final MessageAdapterListener listener3;

    public CommentDelegate(FragmentActivity fragment, MessageAdapterListener applicationModule) {
        super(fragment, applicationModule);
        // Throws when no listener is passed, so holders never get a null listener3.
        Intrinsics.checkNotNullParameter(applicationModule, "messageAdapterListener");
        this.fragment = fragment;
        this.listener3 = applicationModule;
    }

    @Override // app.chat.message.MessageAdapterBase
    public final boolean accepts(MessageItem messageItem) {
        Intrinsics.checkNotNullParameter(messageItem, "item");
        // All three must hold: an item with user id "" and type "comment" that is not a bot
        // matches; the same item with any user id does not.
        return messageItem.getUserId().length() == 0 && Intrinsics.areEqual(messageItem.getMessageType(), "comment") && !messageItem.isBot();
    }

    @Override // app.chat.message.MessageAdapterBase
    public final void bind(List<? extends MessageItem> list, int i, BaseViewHolder baseViewHolder) {
        Intrinsics.checkNotNullParameter(list, "items");
        // Safe only because createHolder below always returns a NestedRecyclerHolder.
        NestedRecyclerHolder nestedRecyclerHolder = (NestedRecyclerHolder) baseViewHolder;
        final MessageItem messageItem = list.get(i);
        List blockData = messageItem.getBlockData();
        ChatHeaderAdapter chatHeaderAdapter = nestedRecyclerHolder.adapter;
        chatHeaderAdapter.getClass();
        Intrinsics.checkNotNullParameter(blockData, "items");
        // The whole list is replaced, not merged, so the row shows only this item's blocks.
        chatHeaderAdapter.items = blockData;
        // Refreshes the whole nested list, since a recycled holder may already show other blocks.
        chatHeaderAdapter.notifyDataSetChanged();
        // For any revision other than 4 or 5, the label and icon take no space.
        CommentBinding cameraApiHost = nestedRecyclerHolder.binding;
        cameraApiHost.state.setVisibility(messageItem.revision == 4 ? View.VISIBLE : View.GONE);
        cameraApiHost.state.setVisibility((messageItem.revision == 4 || messageItem.revision == 5) ? View.VISIBLE : View.GONE);
        cameraApiHost.delegate.setVisibility((messageItem.revision == 4 || messageItem.revision == 5) ? View.VISIBLE : View.GONE);
        // The listener builds the handler from this delegate, the item and the fixed code 5.
        cameraApiHost.delegate.setOnClickListener(listener3.clickListener(this, messageItem, 5));
    }

    @Override // app.chat.message.MessageAdapterBase
    public final BaseViewHolder createHolder(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        LinearLayout linearLayout = CommentBinding.bind(this.inflater.inflate(R.layout.item_message_comment, viewGroup, false)).owner;
        Intrinsics.checkNotNullExpressionValue(linearLayout, "inflate(inflater, parent, false).root");
        // The holder takes this delegate to read fragment and listener3.
        return new NestedRecyclerHolder(this, linearLayout);
    }
}
