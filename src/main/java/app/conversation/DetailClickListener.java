/*
 * Click handler for ReplyDetailFragment chosen by mode: 0 navigates back through the fragment's
 * activity, and any other value opens a ConversationDetailFragment. The fragment uses mode 0 on
 * the toolbar's navigation button and mode 1 on its start-chat text.
 */
package app.conversation;

import android.os.Bundle;
import android.view.View;

import app.chat2.ConversationDetailFragment;
import app.ui.BaseActivity;
import app.ui.BaseFragment;

import kotlin.jvm.internal.Intrinsics;

public final class DetailClickListener implements View.OnClickListener {
    public final int mode;
    public final ReplyDetailFragment fragment;

    public DetailClickListener(ReplyDetailFragment replyDetailFragment, int i2) {
        this.mode = i2;
        this.fragment = replyDetailFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View vx) {
        switch (this.mode) {
            case 0: {
                BaseFragment baseFragment = this.fragment;
                // Throws if the fragment passed to the constructor was null.
                Intrinsics.checkNotNullParameter(baseFragment, "this$0");
                baseFragment.getBaseActivity().navigateBack();
                return;
            }
            default: {
                BaseFragment baseFragment = this.fragment;
                Intrinsics.checkNotNullParameter(baseFragment, "this$0");
                BaseActivity baseActivity = baseFragment.getBaseActivity();
                Bundle bundle = new Bundle();
                // The key is put with a null value, so the new fragment's arguments contain
                // EXTRA_CONVERSATION_DETAIL mapped to null.
                bundle.putSerializable("EXTRA_CONVERSATION_DETAIL", null);
                ConversationDetailFragment detailFragment = new ConversationDetailFragment();
                detailFragment.setArguments(bundle);
                BaseActivity.openFragment(baseActivity, detailFragment);
                return;
            }
        }
    }
}
