/*
 * Error handler for view model launches. When clearLoading is set, it first switches the progress
 * flag off so the overlay does not stay visible, and then passes the exception to postError. It
 * always returns Unit, and a null exception fails the not-null check.
 */
package app.chat.conversation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ErrorStateLambda extends Lambda implements Function1 {
    public final boolean clearLoading;
    public final ConversationViewModel2 viewModel;

    public ErrorStateLambda(boolean z, ConversationViewModel2 conversationViewModel2) {
        super(1);
        this.clearLoading = z;
        this.viewModel = conversationViewModel2;
    }

    @Override
    public final Object invoke(Object obj) {
        Exception exc = (Exception) obj;
        Intrinsics.checkNotNullParameter(exc, "it");
        boolean z = this.clearLoading;
        ConversationViewModel2 viewModel = this.viewModel;
        if (z) {
            viewModel.progress.setValue(Boolean.FALSE);
        }
        viewModel.postError(exc);
        return Unit.INSTANCE;
    }
}
