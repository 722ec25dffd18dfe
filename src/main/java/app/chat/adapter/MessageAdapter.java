/*
 * Builds the chat message adapter by registering message delegates in a fixed order, with
 * ItemDelegate held apart as the fallback rather than added to the list.
 */
package app.chat.adapter;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

import app.core.AppComponent;

import app.chat.message.ChatItemDelegate;
import app.chat.message.CommentDelegate;
import app.chat.message.EmojiDelegate;
import app.chat.message.ItemDelegate;

import app.sync.AppSettingsDataSource;

public final class MessageAdapter extends CompositeAdapter {
    /**
     * Field initializers run before the constructor body, so settings is ready when the delegates
     * are built.
     */
    public final AppSettingsDataSource settings = AppComponent.component().appSettingsDataSource();

    public MessageAdapter(FragmentActivity activity, MessageAdapterListener messageAdapterListener) {
        Intrinsics.checkNotNullParameter(messageAdapterListener, "messageAdapterListener");
        this.delegates.add(new ChatItemDelegate(activity, messageAdapterListener, 1));
        this.delegates.add(new CommentDelegate(activity, messageAdapterListener));
        // The store value is read once, here; this delegate does not see later changes.
        this.delegates.add(new EmojiDelegate(activity, messageAdapterListener, this.settings.store.read()));
        // A lambda is passed instead, so the current contact is looked up each time the delegate
        // invokes it, not fixed now.
        this.delegates.add(new ChatItemDelegate(activity, messageAdapterListener, () -> settings.getCurrentContact()));
        this.delegates.add(new ChatItemDelegate(activity, messageAdapterListener, 0));
        this.delegates.fallback = new ItemDelegate(activity, messageAdapterListener);
    }
}
