/*
 * Coroutine body holding a MediaRepository and an SdkException. invoke makes a fresh copy through
 * create and runs it at once. The body rethrows a failed prior result, null-checks the exception
 * and returns Unit.
 */
package app.auth;

import Ja.CoroutineScope;

import results.ResultUnwrapper;

import media.MediaRepository;

import errors.SdkException;

import coroutines.Continuation;

import oa.Unit;

import Aa.Intrinsics;

import za.Function2;

import ta.SuspendLambda;

public final class SdkExceptionCoroutine extends SuspendLambda implements Function2 {
    public final MediaRepository $prefs;
    public final SdkException $sdkException;

    public SdkExceptionCoroutine(MediaRepository mediaRepository, SdkException sdkException,
                                 Continuation continuation) {
        super(2, continuation);
        this.$prefs = mediaRepository;
        this.$sdkException = sdkException;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object obj) {
        return ((SdkExceptionCoroutine) create((CoroutineScope) coroutineScope, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Both captured values are carried into the copy, so every run sees the same repository
        // and exception.
        SdkExceptionCoroutine sdkExceptionCoroutine = new SdkExceptionCoroutine(this.$prefs, this.$sdkException, completion);
        return sdkExceptionCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object outRes) {
        ResultUnwrapper.throwOnFailure(outRes);
        SdkException sdkException = this.$sdkException;
        // A null exception given to the constructor is caught only here, when the body runs, not
        // at construction.
        Intrinsics.checkNotNullParameter(sdkException, "sdkException");
        return Unit.INSTANCE;
    }
}
