/*
 * Coroutine body that reports an activity to an ActivityTracker. invoke makes a fresh copy through
 * create, bound to the given continuation, and runs its invokeSuspend at once. The body rethrows a
 * failed prior result, passes the tracker's lifecycleTracker.currentActivity to reportActivity,
 * and returns Unit.
 */
package app.auth;

import Ja.CoroutineScope;

import results.ResultUnwrapper;

import tracking.ActivityTracker;

import coroutines.Continuation;

import oa.Unit;

import za.Function2;

import ta.SuspendLambda;

public final class ActivityReportCoroutine extends SuspendLambda implements Function2 {
    public final ActivityTracker $callback;

    public ActivityReportCoroutine(ActivityTracker activityTracker, Continuation continuation) {
        super(2, continuation);
        this.$callback = activityTracker;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object obj) {
        return ((ActivityReportCoroutine) create((CoroutineScope) coroutineScope, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ActivityReportCoroutine activityReportCoroutine = new ActivityReportCoroutine(this.$callback, completion);
        return activityReportCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object outRes) {
        ResultUnwrapper.throwOnFailure(outRes);
        ActivityTracker activityTracker = this.$callback;
        // The activity is read when the body runs, not when the coroutine was built, so a start or
        // stop in between changes what gets reported.
        activityTracker.reportActivity(activityTracker.lifecycleTracker.currentActivity);
        return Unit.INSTANCE;
    }
}
