/*
 * One-shot layout hook: on the first global layout pass, it unregisters itself from root's tree
 * observer and then runs action.
 */
package app.chat;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Invokes [action] once the [root] view is laid out.
 */
public final class RunOnGlobalLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ViewGroup root;
    public final Runnable action;

    public RunOnGlobalLayout(ViewGroup root, Runnable action) {
        this.root = root;
        this.action = action;
    }

    @Override
    public final void onGlobalLayout() {
        // Removing the listener first stops later passes, including any triggered by action
        // itself, from running action again.
        this.root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.action.run();
    }
}
