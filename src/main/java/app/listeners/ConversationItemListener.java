package app.listeners;

import android.os.Bundle;

import app.ui.BaseFragment;
import app.chat2.ConversationDetailFragment;
import app.model.ConversationDetailItem;
import app.ui.BaseActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Written from its callers (ConversationFragment and ReplyDetailFragment): a tap on a listed conversation opens it in the
 * detail screen, which reads it under EXTRA_CONVERSATION_DETAIL.
 */
public final class ConversationItemListener implements Function1<ConversationDetailItem, Unit> {
    public final BaseFragment fragment;

    public ConversationItemListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(ConversationDetailItem item) {
        ConversationDetailFragment detailFragment = new ConversationDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_CONVERSATION_DETAIL", item);
        detailFragment.setArguments(bundle);
        BaseActivity.openFragment(this.fragment.getBaseActivity(), detailFragment);
        return Unit.INSTANCE;
    }
}
