package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import com.zalbezo.salesmatechatsdk.app.view.AppTextView;

/**
 * Written from its callers (ConversationDetailFragment and its app bar listener): a header of the
 * conversation screen. The business header holds its logo, the team's avatars, reply time and
 * title; the contact header the agent's status dot, avatar, reply time and name.
 */
public final class HeaderBinding {
    public final LinearLayout root;
    public final View imageView;
    public final View secondaryView;
    public final AppTextView subtitleText;
    public final AppTextView titleText;

    public HeaderBinding(LinearLayout root, View imageView, View secondaryView, AppTextView subtitleText,
            AppTextView titleText) {
        this.root = root;
        this.imageView = imageView;
        this.secondaryView = secondaryView;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }
}
