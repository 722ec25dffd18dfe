package app.chat;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.layout.LayoutRunnable;

/**
 * Invokes [action] once the [root] view is laid out.
 */
public final class RunOnGlobalLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ViewGroup root;
    public final LayoutRunnable action;

    public RunOnGlobalLayout(ViewGroup root, LayoutRunnable action) {
        this.root = root;
        this.action = action;
    }

    @Override
    public final void onGlobalLayout() {
        // Unregisters first, so the action runs only once even though layout passes repeat.
        this.root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.action.run();
    }
}
