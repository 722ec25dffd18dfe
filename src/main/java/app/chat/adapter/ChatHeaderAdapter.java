package app.chat.adapter;

import androidx.fragment.app.FragmentActivity;

import checks.KotlinIntrinsics;

import composite.CompositeAdapter;

import listeners.ApplicationModule;

import message.ReactionDelegate;
import message.TypingDelegate;

/**
 * Five delegates are added. TypingDelegate and ReactionDelegate each appear more than once and
 * differ only in the trailing int.
 */
public final class ChatHeaderAdapter extends CompositeAdapter {
    public ChatHeaderAdapter(FragmentActivity activity, ApplicationModule messageAdapterListener) {
        // Only activity is null-checked. messageAdapterListener is passed on as given.
        KotlinIntrinsics.checkParameterNotNull(activity, "activity");
        this.delegates.add(new TypingDelegate(activity, 1));
        this.delegates.add(new ReactionDelegate(activity, messageAdapterListener, 2));
        this.delegates.add(new ReactionDelegate(activity, messageAdapterListener, 0));
        this.delegates.add(new ReactionDelegate(activity, messageAdapterListener, 1));
        this.delegates.add(new TypingDelegate(activity, 0));
    }
}
