package app.databinding;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.zalbezo.salesmatechatsdk.app.view.loading_dots.LoadingDots;

/**
 * Written from its callers (ConversationDetailFragment and its actions): the row that shows while an
 * agent types, with the agent's avatar and the moving dots.
 */
public final class LoadingLayoutBinding {
    public final LinearLayout loadingContainer;
    public final AppCompatImageView avatarView;
    public final LoadingDots loadingDots;

    public LoadingLayoutBinding(LinearLayout loadingContainer, AppCompatImageView avatarView, LoadingDots loadingDots) {
        this.loadingContainer = loadingContainer;
        this.avatarView = avatarView;
        this.loadingDots = loadingDots;
    }
}
