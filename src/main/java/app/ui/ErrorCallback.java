package app.ui;

import app.chat2.ChatViewModel;

import core.UnitValue;
import functions.OneArgFunction;
import runtime.KotlinIntrinsics;
import runtime.LambdaBase;

/**
 * Error callbacks for ChatViewModel: 0 and 1 publish the error, 2 clears pendingSync, others clear
 * emailAsked.
 */
public final class ErrorCallback extends LambdaBase implements OneArgFunction {
    public final int variant;
    public final ChatViewModel viewModel;

    public ErrorCallback(ChatViewModel chatViewModel, int i) {
        super(1);
        this.variant = i;
        this.viewModel = chatViewModel;
    }

    @Override // functions.OneArgFunction
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                Exception exc = (Exception) obj;
                KotlinIntrinsics.checkNotNullParameter(exc, "it");
                this.viewModel.postError(exc);
                return UnitValue.INSTANCE;
            case 1:
                Exception exc2 = (Exception) obj;
                KotlinIntrinsics.checkNotNullParameter(exc2, "it");
                this.viewModel.postError(exc2);
                return UnitValue.INSTANCE;
            case 2:
                KotlinIntrinsics.checkNotNullParameter((Exception) obj, "it");
                // Clearing the flag lets a later sync start again after a failure.
                this.viewModel.pendingSync = false;
                return UnitValue.INSTANCE;
            default:
                KotlinIntrinsics.checkNotNullParameter((Exception) obj, "it");
                this.viewModel.emailAsked = false;
                return UnitValue.INSTANCE;
        }
    }
}
