/*
 * Coroutine that reacts to a NewMessageEvent. create stores the event as receiver on a fresh
 * instance, and invoke runs that instance's invokeSuspend at once. The body takes the session
 * data, conversations database, settings source and dispatcher from the app component and builds a
 * JobHandler from them. It then hands a new ConversationsCoroutine, together with
 * GlobalScope.INSTANCE, to C_2.n.
 */
package app.auth;

import Ja.C_2;
import Ja.GlobalScope;

import results.ResultUnwrapper;

import app.chat.NewMessageEvent;

import di.AppComponent;

import jobs.JobHandler;

import app.sync.AppSettingsDataSource;
import storage.ConversationsDb;

import tracking.SessionData;

import util.CoreComponent;

import coroutines.Continuation;

import oa.Unit;

import za.Function2;

import ta.SuspendLambda;

public final class ConversationSyncCoroutine extends SuspendLambda implements Function2 {

    @Override
    public final Object invoke(Object newMessageEvent, Object obj) {
        // invoke discards what invokeSuspend returns and always answers Unit itself.
        ConversationSyncCoroutine conversationSyncCoroutine = (ConversationSyncCoroutine) create((NewMessageEvent) newMessageEvent, (Continuation) obj);
        Unit unit = Unit.INSTANCE;
        conversationSyncCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ConversationSyncCoroutine conversationSyncCoroutine = new ConversationSyncCoroutine(2, completion);
        conversationSyncCoroutine.receiver = value;
        return conversationSyncCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object outRes) {
        ResultUnwrapper.throwOnFailure(outRes);
        ((NewMessageEvent) this.receiver).getClass();
        SessionData sessionData = (SessionData) CoreComponent.getAppComponent().sessionDataProvider.get();
        AppComponent appComponent = CoreComponent.getAppComponent();
        // Each run calls the component's providers again, so the JobHandler is built from freshly
        // fetched dependencies every time.
        JobHandler jobHandler = new JobHandler((ConversationsDb) appComponent.conversationsDbProvider.get(), (AppSettingsDataSource) appComponent.appSettingsProvider.get(), appComponent.getDispatcher());
        ConversationsDb conversationsDb = CoreComponent.getAppComponent().getConversationsDb();
        C_2.n(GlobalScope.INSTANCE, null, 0, new ConversationsCoroutine(jobHandler, conversationsDb, sessionData, null), 3);
        return Unit.INSTANCE;
    }

    public ConversationSyncCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    /**
     * Set only by create; it holds the event the body checks.
     */
    public Object receiver;
}
