/*
 * Collapses the conversation screen's app bar, with animation, whenever the watched view gains
 * focus; losing focus does nothing.
 */
package app.chat2;

import android.view.View;

import app.databinding.FragmentConversationDetailBinding;
import kotlin.jvm.internal.Intrinsics;

public final class FocusScrollListener implements View.OnFocusChangeListener {
    /**
     * Picks between two branches, 0 or any other value, and both do the same work.
     */
    public final int kind;
    public final ConversationDetailFragment target;

    public FocusScrollListener(ConversationDetailFragment conversationDetailFragment, int i) {
        this.kind = i;
        this.target = conversationDetailFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        // Both cases run identical steps, so the kind passed in does not change the result.
        switch (this.kind) {
            case 0:
                ConversationDetailFragment detailFragment = this.target;
                Intrinsics.checkNotNullParameter(detailFragment, "this$0");
                if (z) {
                    FragmentConversationDetailBinding fragmentConversationDetailBinding = detailFragment.binding2;
                    if (fragmentConversationDetailBinding != null) {
                        // setExpanded(false, true) collapses the bar with an animation; when the
                        // binding is null, an uninitialized-property error is thrown instead.
                        fragmentConversationDetailBinding.appBar.setExpanded(false, true);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                return;
            default:
                ConversationDetailFragment detailFragment2 = this.target;
                Intrinsics.checkNotNullParameter(detailFragment2, "this$0");
                if (z) {
                    FragmentConversationDetailBinding fragmentConversationDetailBinding2 = detailFragment2.binding2;
                    if (fragmentConversationDetailBinding2 != null) {
                        fragmentConversationDetailBinding2.appBar.setExpanded(false, true);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                return;
        }
    }
}
