/*
 * Handles four click actions on the conversation detail screen, selected by action: going back,
 * replacing the screen with a new conversation screen that has no detail, sending the typed
 * message, and opening the attachment action dialog. Actions 0, 1 and 2 have their own cases, and
 * any other value opens the dialog.
 */
package app.chat2;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.databinding.FragmentConversationDetailBinding;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import app.ui.BaseActivity;
import app.ui.BaseFragment;

public final class ChatClickListener implements View.OnClickListener {
    public final int action;
    public final ConversationDetailFragment fragment;

    public ChatClickListener(ConversationDetailFragment conversationDetailFragment, int i) {
        this.action = i;
        this.fragment = conversationDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                BaseFragment baseFragment = this.fragment;
                Intrinsics.checkNotNullParameter(baseFragment, "this$0");
                BaseActivity baseActivity = baseFragment.getBaseActivity();
                baseActivity.navigateBack();
                return;
            case 1:
                BaseFragment baseFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(baseFragment2, "this$0");
                FragmentActivity baseActivity2 = baseFragment2.getBaseActivity();
                // popBackStack is skipped once the fragment manager has saved its state, since
                // popping then would throw; the new fragment is opened either way.
                if (!baseActivity2.getSupportFragmentManager().isStateSaved()) {
                    baseActivity2.getSupportFragmentManager().popBackStack();
                }
                BaseActivity baseActivity3 = baseFragment2.getBaseActivity();
                Bundle bundle = new Bundle();
                // A null value is stored under EXTRA_CONVERSATION_DETAIL, so the new fragment
                // receives no conversation detail.
                bundle.putSerializable("EXTRA_CONVERSATION_DETAIL", null);
                ConversationDetailFragment conversationDetailFragment = new ConversationDetailFragment();
                conversationDetailFragment.setArguments(bundle);
                BaseActivity.openFragment(baseActivity3, conversationDetailFragment);
                return;
            case 2:
                ConversationDetailFragment detailFragment = this.fragment;
                Intrinsics.checkNotNullParameter(detailFragment, "this$0");
                ChatViewModel chatViewModel = (ChatViewModel) detailFragment.getViewModel();
                FragmentConversationDetailBinding fragmentConversationDetailBinding = detailFragment.binding2;
                if (fragmentConversationDetailBinding != null) {
                    // The input is trimmed and sent before the field is cleared; input made only
                    // of spaces is sent as an empty string.
                    chatViewModel.sendTextMessage(StringsKt.trim((CharSequence) String.valueOf(fragmentConversationDetailBinding.messageInput.getText())).toString());
                    FragmentConversationDetailBinding fragmentConversationDetailBinding2 = detailFragment.binding2;
                    if (fragmentConversationDetailBinding2 != null) {
                        Editable text = fragmentConversationDetailBinding2.messageInput.getText();
                        // getText can return null, and in that case there is nothing to clear.
                        if (text != null) {
                            text.clear();
                            return;
                        }
                        return;
                    }
                }
                // Reached when binding2 is null at either read.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            default:
                Fragment hostFragment = this.fragment;
                Intrinsics.checkNotNullParameter(hostFragment, "this$0");
                ActionDialogFragment dialog = new ActionDialogFragment();
                // The dialog is tagged with its class name in the child fragment manager, and its
                // listener is set right after show is called.
                dialog.show(hostFragment.getChildFragmentManager(), ActionDialogFragment.class.getName());
                dialog.listener = new AttachmentActionListener((ConversationDetailFragment) hostFragment);
                return;
        }
    }
}
