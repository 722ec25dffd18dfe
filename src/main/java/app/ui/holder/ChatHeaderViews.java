/*
 * Holds final references to a header's root FrameLayout, icon image view and title text view, all
 * set once by the constructor.
 */
package app.ui.holder;

import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.zalbezo.salesmatechatsdk.app.view.AppTextView;

public final class ChatHeaderViews {

    public final FrameLayout root;
    public final AppCompatImageView icon;
    public final AppTextView title;

    public ChatHeaderViews(FrameLayout root, AppCompatImageView icon, AppTextView title) {
        this.root = root;
        this.icon = icon;
        this.title = title;
    }
}
