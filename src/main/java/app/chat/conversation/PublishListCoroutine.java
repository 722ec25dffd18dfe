/*
 * Coroutine body that publishes a loaded conversation list. It sets the view model's conversations
 * to the given items and then, when clearLoading is true, switches progress off, so observers
 * receive the new list before the overlay hides. create copies the three captured values into a
 * new instance for each run. invoke runs the body straight away, and throwOnFailure rethrows a
 * failed resume result.
 */
package app.chat.conversation;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class PublishListCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean clearLoading;
    public final List items;
    public final ConversationViewModel2 viewModel;

    public PublishListCoroutine(ConversationViewModel2 conversationViewModel2, List list, boolean z, Continuation continuation) {
        super(2, continuation);
        this.viewModel = conversationViewModel2;
        this.items = list;
        this.clearLoading = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PublishListCoroutine(this.viewModel, this.items, this.clearLoading, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PublishListCoroutine publishListCoroutine = (PublishListCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        publishListCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ConversationViewModel2 viewModel = this.viewModel;
        viewModel.conversations.setValue(this.items);
        if (this.clearLoading) {
            viewModel.progress.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
