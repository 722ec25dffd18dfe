/*
 * Coroutine body that schedules a DispatchTask, built from 10 and the held MessengerSdk, to run
 * 1000 ms later. The task runs on the looper of the thread that executes this body.
 */
package app.auth;

import app.bridge.DispatchTask;

import Ja.CoroutineScope;

import results.ResultUnwrapper;

import android.os.Handler;
import android.os.Looper;

import coroutines.Continuation;

import oa.Unit;

import Aa.Intrinsics;

import za.Function2;

import ta.SuspendLambda;

public final class DelayedPostCoroutine extends SuspendLambda implements Function2 {
    public final MessengerSdk $retryCallback;

    public DelayedPostCoroutine(MessengerSdk messengerSdk, Continuation continuation) {
        super(2, continuation);
        this.$retryCallback = messengerSdk;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object obj) {
        return ((DelayedPostCoroutine) create((CoroutineScope) coroutineScope, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        DelayedPostCoroutine delayedPostCoroutine = new DelayedPostCoroutine(this.$retryCallback, completion);
        return delayedPostCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object outRes) {
        ResultUnwrapper.throwOnFailure(outRes);
        // Looper.myLooper() returns null on a thread without a looper, so the checkNotNull step is
        // what stands between such a thread and the Handler.
        Looper looper = Looper.myLooper();
        Intrinsics.checkNotNull(looper);
        // The coroutine's result is postDelayed's boolean rather than Unit; the one-second delay
        // counts from the moment of posting.
        return new Handler(looper).postDelayed(new DispatchTask(10, this.$retryCallback), 1000L);
    }
}
