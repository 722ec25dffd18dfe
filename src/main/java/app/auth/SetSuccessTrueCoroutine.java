/*
 * Coroutine that answers the ApplicationModule's pending result with true. invoke builds a fresh
 * instance through create and runs it at once. The body rethrows a failed prior result and then
 * calls success(Boolean.TRUE).
 */
package app.auth;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import app.di.ApplicationModule;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SetSuccessTrueCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApplicationModule $resultHolder;

    public SetSuccessTrueCoroutine(ApplicationModule applicationModule, Continuation continuation) {
        super(2, continuation);
        this.$resultHolder = applicationModule;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object obj) {
        return ((SetSuccessTrueCoroutine) create((CoroutineScope) coroutineScope, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SetSuccessTrueCoroutine(this.$resultHolder, completion);
    }

    @Override
    public final Object invokeSuspend(Object outRes) {
        ResultKt.throwOnFailure(outRes);
        // There is no error to check, so the body reaches success whenever the prior result did
        // not fail.
        this.$resultHolder.result.success(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
