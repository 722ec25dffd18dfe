package app.chat;

import app.core.Event;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Written from its caller (EventDispatcher): the launched block that emits one event to the
 * dispatcher's shared flow, suspending until every collector has taken it.
 */
public final class EmitEventBlock implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Event event;

    public EmitEventBlock(Event event, Continuation<? super Unit> completion) {
        this.event = event;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return EventDispatcher.defaultConfig.emit(this.event, continuation);
    }
}
