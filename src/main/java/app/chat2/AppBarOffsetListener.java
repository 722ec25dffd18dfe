/*
 * Cross-fades two header views of the conversation screen as the app bar scrolls, using the
 * fraction |offset| / totalScrollRange. Fully collapsed, businessHeader fades out and
 * businessSection is made visible. Fully expanded, businessSection fades out and businessHeader is
 * made visible. In between, their alphas are set to the fraction and to one minus it. Every branch
 * reads the fragment's binding and throws an uninitialized-property error if it is null.
 */
package app.chat2;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.appbar.AppBarLayout;

import app.databinding.FragmentConversationDetailBinding;
import kotlin.jvm.internal.Intrinsics;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final ConversationDetailFragment fragment;

    public AppBarOffsetListener(ConversationDetailFragment conversationDetailFragment) {
        this.fragment = conversationDetailFragment;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        ConversationDetailFragment detailFragment = this.fragment;
        Intrinsics.checkNotNullParameter(detailFragment, "this$0");
        float abs = Math.abs(i);
        Intrinsics.checkNotNull(appBarLayout);
        // The fraction runs from 0 when expanded to 1 when collapsed; for a range of 200 and an
        // offset of -50 it is 50 / 200 = 0.25.
        float totalScrollRange = abs / appBarLayout.getTotalScrollRange();
        int abs2 = Math.abs(i);
        int totalScrollRange2 = appBarLayout.getTotalScrollRange();
        // Fully collapsed shows the toolbar, fully expanded the logo, anything between cross-fades them
        if (abs2 != totalScrollRange2) {
            if (i == 0) {
                FragmentConversationDetailBinding fragmentConversationDetailBinding = detailFragment.binding2;
                if (fragmentConversationDetailBinding != null) {
                    fragmentConversationDetailBinding.businessSection.root.animate().alpha(0.0f);
                    FragmentConversationDetailBinding fragmentConversationDetailBinding2 = detailFragment.binding2;
                    if (fragmentConversationDetailBinding2 != null) {
                        LinearLayout root = fragmentConversationDetailBinding2.businessHeader.root;
                        Intrinsics.checkNotNullExpressionValue(root, "binding.incChatTopLogoView.root");
                        root.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            } else {
                FragmentConversationDetailBinding fragmentConversationDetailBinding3 = detailFragment.binding2;
                if (fragmentConversationDetailBinding3 != null) {
                    // In the 0.25 example, businessSection animates to alpha 0.25 and
                    // businessHeader to 0.75.
                    fragmentConversationDetailBinding3.businessSection.root.animate().alpha(totalScrollRange);
                    FragmentConversationDetailBinding fragmentConversationDetailBinding4 = detailFragment.binding2;
                    if (fragmentConversationDetailBinding4 != null) {
                        fragmentConversationDetailBinding4.businessHeader.root.animate().alpha(1 - totalScrollRange);
                        return;
                    }
                }
            }
        } else {
            FragmentConversationDetailBinding fragmentConversationDetailBinding5 = detailFragment.binding2;
            if (fragmentConversationDetailBinding5 != null) {
                fragmentConversationDetailBinding5.businessHeader.root.animate().alpha(0.0f);
                FragmentConversationDetailBinding fragmentConversationDetailBinding6 = detailFragment.binding2;
                if (fragmentConversationDetailBinding6 != null) {
                    View root2 = fragmentConversationDetailBinding6.businessSection.root;
                    Intrinsics.checkNotNullExpressionValue(root2, "binding.incChatToolbarView.root");
                    root2.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        // Reached only when binding2 was null in whichever branch ran.
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
