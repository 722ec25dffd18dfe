package app.auth;

import Ja.CoroutineScope;

import results.ResultUnwrapper;

import errors.SdkException;

import bridge.ApplicationModule;

import coroutines.Continuation;

import oa.Unit;

import Aa.Intrinsics;

import za.Function2;

import ta.SuspendLambda;

public final class SetSuccessFalseCoroutine extends SuspendLambda implements Function2 {
    public final SdkException $sdkException;
    public final ApplicationModule $resultHolder;

    public SetSuccessFalseCoroutine(ApplicationModule applicationModule, SdkException sdkException,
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
        SetSuccessFalseCoroutine setSuccessFalseCoroutine = new SetSuccessFalseCoroutine(this.$resultHolder, this.$sdkException, completion);
        return setSuccessFalseCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object outRes) {
        ResultUnwrapper.throwOnFailure(outRes);
        SdkException sdkException = this.$sdkException;
        // sdkException must be non-null. It is only checked; the result receives Boolean.FALSE
        // alone.
        Intrinsics.checkNotNullParameter(sdkException, "sdkException");
        ((L9.g_2) this.$resultHolder.result).success(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
