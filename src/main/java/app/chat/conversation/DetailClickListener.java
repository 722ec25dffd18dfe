/*
 * Routes taps from the conversation screen. Types 0 and 1 both start a new chat through the
 * fragment's openNewChat, and any other type opens ReplyDetailFragment in the fragment's activity.
 * The fragment assigns 0 to the empty section's action and 1 to the list title, and
 * ConversationStateLambda assigns 2 to the list section's action.
 */
package app.chat.conversation;

import android.view.View;

import app.conversation.ReplyDetailFragment;
import app.ui.BaseActivity;
import app.ui.BaseFragment;

import kotlin.jvm.internal.Intrinsics;

public final class DetailClickListener implements View.OnClickListener {
    public final int type;
    public final ConversationFragment fragment;

    public DetailClickListener(ConversationFragment conversationFragment, int i) {
        this.type = i;
        this.fragment = conversationFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ConversationFragment conversationFragment = this.fragment;
                Intrinsics.checkNotNullParameter(conversationFragment, "this$0");
                conversationFragment.openNewChat();
                return;
            case 1:
                ConversationFragment conversationFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(conversationFragment2, "this$0");
                conversationFragment2.openNewChat();
                return;
            default:
                BaseFragment baseFragment = this.fragment;
                Intrinsics.checkNotNullParameter(baseFragment, "this$0");
                BaseActivity.openFragment(baseFragment.getBaseActivity(), new ReplyDetailFragment());
                return;
        }
    }
}
