/*
 * Coroutine body that requests work from FirebaseMessaging without suspending. It submits an
 * s7.o_2 built from the FirebaseMessaging instance and a new TaskCompletionSource to
 * firebaseMessaging.f. It then passes a TokenSuccessListener to taskCompletionSource.a.h and
 * returns Unit, so any outcome arrives only through that listener.
 */
package app.auth;

import Ja.CoroutineScope;

import results.ResultUnwrapper;

import media.MediaRepository;

import a6.TaskCompletionSource;

import com.google.firebase.messaging.FirebaseMessaging;

import listeners.TokenSuccessListener;

import coroutines.Continuation;

import oa.Unit;

import za.Function2;

import ta.SuspendLambda;

public final class FirebaseTokenFetchCoroutine extends SuspendLambda implements Function2 {
    public final MediaRepository $prefs;

    public FirebaseTokenFetchCoroutine(MediaRepository mediaRepository, Continuation continuation) {
        super(2, continuation);
        this.$prefs = mediaRepository;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object obj) {
        return ((FirebaseTokenFetchCoroutine) create((CoroutineScope) coroutineScope, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        FirebaseTokenFetchCoroutine firebaseTokenFetchCoroutine = new FirebaseTokenFetchCoroutine(this.$prefs, completion);
        return firebaseTokenFetchCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object outRes) {
        ResultUnwrapper.throwOnFailure(outRes);
        FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
        // getClass makes a null instance fail here with NullPointerException, before any field is
        // touched.
        firebaseMessaging.getClass();
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        // The same TaskCompletionSource goes into the submitted work and is read on the next line;
        // that shared object is what links the two.
        firebaseMessaging.f.execute(new s7.o_2(firebaseMessaging, taskCompletionSource, 0));
        taskCompletionSource.a.h(new TokenSuccessListener(25));
        return Unit.INSTANCE;
    }
}
