package app.chat.adapter;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

import app.chat.message.AttachmentBlockDelegate;
import app.chat.message.TextBlockDelegate;

/**
 * Five delegates are added. TextBlockDelegate and AttachmentBlockDelegate each appear more than
 * once and differ only in the trailing int.
 */
public final class ChatHeaderAdapter extends CompositeAdapter {
    public ChatHeaderAdapter(FragmentActivity activity, MessageAdapterListener messageAdapterListener) {
        // Only activity is null-checked. messageAdapterListener is passed on as given.
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.delegates.add(new TextBlockDelegate(activity, 1));
        this.delegates.add(new AttachmentBlockDelegate(activity, messageAdapterListener, 2));
        this.delegates.add(new AttachmentBlockDelegate(activity, messageAdapterListener, 0));
        this.delegates.add(new AttachmentBlockDelegate(activity, messageAdapterListener, 1));
        this.delegates.add(new TextBlockDelegate(activity, 0));
    }
}
