/*
 * Error handlers for ChatViewModel launches, chosen by variant. Variants 0 and 1 send the
 * exception to postError. Variant 2 clears pendingSync, and any other variant clears emailAsked.
 * Every variant rejects a null argument and returns Unit.
 */
package app.ui;

import app.chat2.ChatViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ErrorCallback extends Lambda implements Function1 {
    public final int variant;
    public final ChatViewModel viewModel;

    public ErrorCallback(ChatViewModel chatViewModel, int i) {
        super(1);
        this.variant = i;
        this.viewModel = chatViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                // The cast throws ClassCastException if the argument is not an Exception.
                Exception exc = (Exception) obj;
                Intrinsics.checkNotNullParameter(exc, "it");
                this.viewModel.postError(exc);
                return Unit.INSTANCE;
            case 1:
                Exception exc2 = (Exception) obj;
                Intrinsics.checkNotNullParameter(exc2, "it");
                this.viewModel.postError(exc2);
                return Unit.INSTANCE;
            case 2:
                // Here the exception is only null-checked; its sole effect is resetting the flag.
                Intrinsics.checkNotNullParameter((Exception) obj, "it");
                this.viewModel.pendingSync = false;
                return Unit.INSTANCE;
            default:
                Intrinsics.checkNotNullParameter((Exception) obj, "it");
                this.viewModel.emailAsked = false;
                return Unit.INSTANCE;
        }
    }
}
