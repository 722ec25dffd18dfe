/*
 * Delivers a loaded list of conversations to a ConversationListViewModel. create makes a fresh
 * instance carrying the same view model and list, and invoke calls create and then invokeSuspend.
 * invokeSuspend passes the list to conversations first, then sets loadingMore and loading to
 * FALSE.
 */
package app.conversation;

import Ja.A_2;

import N5.B5_2;

import java.util.List;

import za.p_2;

public final class ConversationLoader extends ta.g_2 implements p_2 {
    public final ConversationListViewModel viewModel;
    public final List conversations;

    public ConversationLoader(ConversationListViewModel viewModel, List list, ra.d_2 completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.conversations = list;
    }

    @Override
    public final ra.d_2 create(Object value, ra.d_2 completion) {
        // The value argument is ignored; the list captured at construction is reused.
        return new ConversationLoader(this.viewModel, this.conversations, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ConversationLoader) create((A_2) obj, (ra.d_2) obj2)).invokeSuspend(oa.l.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        B5_2.b(obj);
        ConversationListViewModel listViewModel = this.viewModel;
        listViewModel.conversations.l(this.conversations);
        listViewModel.loadingMore.l(Boolean.FALSE);
        listViewModel.loading.l(Boolean.FALSE);
        return oa.l.a;
    }
}
