package app.chat.adapter;

import androidx.fragment.app.FragmentActivity;

import checks.KotlinIntrinsics;

import composite.CompositeAdapter;

import factory.ContentFactory;

import app.ui.helpers.AppComponent;

import listeners.ApplicationModule;

import app.chat.message.ChatItemDelegate;
import app.chat.message.CommentDelegate;
import message.EmojiDelegate;
import app.chat.message.ItemDelegate;

import app.sync.AppSettingsDataSource;

public final class MessageAdapter extends CompositeAdapter {
    /**
     * Field initializers run before the constructor body, so settings is ready when EmojiDelegate
     * is built below.
     */
    public final AppSettingsDataSource settings = AppComponent.get().getSettings();

    public MessageAdapter(FragmentActivity activity, ApplicationModule messageAdapterListener) {
        // Only the listener is null-checked. activity reaches the delegates as given.
        KotlinIntrinsics.checkParameterNotNull(messageAdapterListener, "messageAdapterListener");
        this.delegates.add(new ChatItemDelegate(activity, messageAdapterListener, 1));
        this.delegates.add(new CommentDelegate(activity, messageAdapterListener));
        // The stored value is read once, here at construction.
        this.delegates.add(new EmojiDelegate(activity, messageAdapterListener, this.settings.store.read()));
        this.delegates.add(new ChatItemDelegate(activity, messageAdapterListener, new ContentFactory(8, this)));
        this.delegates.add(new ChatItemDelegate(activity, messageAdapterListener, 0));
        this.delegates.fallback = new ItemDelegate(activity, messageAdapterListener);
    }
}
