package app.chat2;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.appbar.AppBarLayout;

import appbar.OffsetChangedListener;
import databinding.FragmentConversationDetailBinding;
import layout.SectionBinding;
import runtime.KotlinIntrinsics;
import app.tasks.CameraRegistry;

/**
 * Cross-fades the chat toolbar and the top logo as the app bar collapses.
 */
public final class AppBarOffsetListener implements OffsetChangedListener {
    public final ConversationDetailFragment fragment;

    public AppBarOffsetListener(ConversationDetailFragment conversationDetailFragment) {
        this.fragment = conversationDetailFragment;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        ConversationDetailFragment detailFragment = this.fragment;
        KotlinIntrinsics.checkNotNullParameter(detailFragment, "this$0");
        // i is negative while scrolling up, so the absolute value gives the distance collapsed.
        float abs = Math.abs(i);
        KotlinIntrinsics.checkNotNull(appBarLayout);
        // Fraction collapsed, from 0 to 1; for example an offset of -60 with a range of 200 gives
        // 0.3, so the toolbar gets alpha 0.3 and the logo 0.7.
        float totalScrollRange = abs / appBarLayout.getTotalScrollRange();
        int abs2 = Math.abs(i);
        int totalScrollRange2 = appBarLayout.getTotalScrollRange();
        // Fully collapsed shows the toolbar, fully expanded the logo, anything between cross-fades them
        if (abs2 != totalScrollRange2) {
            // At offset zero the toolbar is hidden and the logo forced visible, in case it was
            // hidden earlier.
            if (i == 0) {
                FragmentConversationDetailBinding fragmentConversationDetailBinding = detailFragment.binding;
                if (fragmentConversationDetailBinding != null) {
                    ((SectionBinding) fragmentConversationDetailBinding.incChatToolbarView).root.animate().alpha(0.0f);
                    FragmentConversationDetailBinding fragmentConversationDetailBinding2 = detailFragment.binding;
                    if (fragmentConversationDetailBinding2 != null) {
                        LinearLayout root = (LinearLayout) ((CameraRegistry) fragmentConversationDetailBinding2.incChatTopLogoView).root;
                        KotlinIntrinsics.checkNotNullExpressionValue(root, "binding.incChatTopLogoView.root");
                        root.setVisibility(0);
                        return;
                    }
                }
            } else {
                FragmentConversationDetailBinding fragmentConversationDetailBinding3 = detailFragment.binding;
                if (fragmentConversationDetailBinding3 != null) {
                    ((SectionBinding) fragmentConversationDetailBinding3.incChatToolbarView).root.animate().alpha(totalScrollRange);
                    FragmentConversationDetailBinding fragmentConversationDetailBinding4 = detailFragment.binding;
                    if (fragmentConversationDetailBinding4 != null) {
                        ((LinearLayout) ((CameraRegistry) fragmentConversationDetailBinding4.incChatTopLogoView).root).animate().alpha(1 - totalScrollRange);
                        return;
                    }
                }
            }
        } else {
            FragmentConversationDetailBinding fragmentConversationDetailBinding5 = detailFragment.binding;
            if (fragmentConversationDetailBinding5 != null) {
                ((LinearLayout) ((CameraRegistry) fragmentConversationDetailBinding5.incChatTopLogoView).root).animate().alpha(0.0f);
                FragmentConversationDetailBinding fragmentConversationDetailBinding6 = detailFragment.binding;
                if (fragmentConversationDetailBinding6 != null) {
                    View root2 = ((SectionBinding) fragmentConversationDetailBinding6.incChatToolbarView).root;
                    KotlinIntrinsics.checkNotNullExpressionValue(root2, "binding.incChatToolbarView.root");
                    root2.setVisibility(0);
                    return;
                }
            }
        }
        // Reached only when binding is null.
        KotlinIntrinsics.throwUninitializedProperty("binding");
        throw null;
    }
}
