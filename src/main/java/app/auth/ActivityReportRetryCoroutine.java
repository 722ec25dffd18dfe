/*
 * Coroutine body that reports an activity to an ActivityTracker, step for step like
 * ActivityReportCoroutine. invoke builds a fresh copy through create, keeping the same tracker,
 * and runs it at once. The body rethrows a failed prior result, hands the tracker's
 * lifecycleTracker.currentActivity to reportActivity, and returns Unit.
 */
package app.auth;

import Ja.CoroutineScope;

import results.ResultUnwrapper;

import tracking.ActivityTracker;

import coroutines.Continuation;

import oa.Unit;

import za.Function2;

import ta.SuspendLambda;

public final class ActivityReportRetryCoroutine extends SuspendLambda implements Function2 {
    public final ActivityTracker $callback;

    public ActivityReportRetryCoroutine(ActivityTracker activityTracker, Continuation continuation) {
        super(2, continuation);
        this.$callback = activityTracker;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object obj) {
        return ((ActivityReportRetryCoroutine) create((CoroutineScope) coroutineScope, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ActivityReportRetryCoroutine activityReportRetryCoroutine = new ActivityReportRetryCoroutine(this.$callback, completion);
        return activityReportRetryCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object outRes) {
        ResultUnwrapper.throwOnFailure(outRes);
        ActivityTracker activityTracker = this.$callback;
        // currentActivity is read at run time, so the value may differ from the one that was
        // current when this coroutine was scheduled.
        activityTracker.reportActivity(activityTracker.lifecycleTracker.currentActivity);
        return Unit.INSTANCE;
    }
}
