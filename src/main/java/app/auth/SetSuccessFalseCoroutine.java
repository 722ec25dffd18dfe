/*
 * Coroutine that answers the ApplicationModule's pending result with false. invoke builds a fresh
 * instance through create and runs it at once. The body rethrows a failed prior result, requires a
 * non-null MessengerError, and then calls success(Boolean.FALSE) on the module's result.
 */
package app.auth;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import app.errors.MessengerError;

import app.di.ApplicationModule;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SetSuccessFalseCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MessengerError $sdkException;
    public final ApplicationModule $resultHolder;

    public SetSuccessFalseCoroutine(ApplicationModule applicationModule, MessengerError sdkException,
                                    Continuation continuation) {
        super(2, continuation);
        this.$resultHolder = applicationModule;
        this.$sdkException = sdkException;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object obj) {
        return ((SetSuccessFalseCoroutine) create((CoroutineScope) coroutineScope, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The scope value is ignored; only the module and the error travel into the new instance.
        return new SetSuccessFalseCoroutine(this.$resultHolder, this.$sdkException, completion);
    }

    @Override
    public final Object invokeSuspend(Object outRes) {
        ResultKt.throwOnFailure(outRes);
        MessengerError sdkException = this.$sdkException;
        // The check comes before success, so a null error throws here and the result is never
        // answered.
        Intrinsics.checkNotNullParameter(sdkException, "sdkException");
        this.$resultHolder.result.success(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
