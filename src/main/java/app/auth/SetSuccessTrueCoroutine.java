package app.auth;

import Ja.CoroutineScope;

import results.ResultUnwrapper;

import bridge.ApplicationModule;

import coroutines.Continuation;

import oa.Unit;

import za.Function2;

import ta.SuspendLambda;

public final class SetSuccessTrueCoroutine extends SuspendLambda implements Function2 {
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
        SetSuccessTrueCoroutine setSuccessTrueCoroutine = new SetSuccessTrueCoroutine(this.$resultHolder, completion);
        return setSuccessTrueCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object outRes) {
        // Throws on a failed resume. Otherwise calls success(Boolean.TRUE) on the holder's result.
        ResultUnwrapper.throwOnFailure(outRes);
        ((L9.g_2) this.$resultHolder.result).success(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
