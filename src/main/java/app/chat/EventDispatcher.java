/*
 * Broadcasts events through one shared flow. dispatchEvent launches EmitEventBlock for each event
 * in a scope bound to the main dispatcher. Collectors subscribe through the read-only defaultState
 * view of defaultConfig.
 */
package app.chat;

import app.core.Event;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class EventDispatcher {
    public static final EventDispatcher INSTANCE;
    public static final MutableSharedFlow defaultConfig;
    public static final SharedFlow defaultState;
    public static final CoroutineScope scope;

    static {
        INSTANCE = new EventDispatcher();
        // With replay 0, buffer 0 and SUSPEND, an emit waits until every current subscriber has
        // taken the value. A value emitted while no one is subscribed is dropped.
        defaultConfig = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        defaultState = FlowKt.asSharedFlow(defaultConfig);
        // Because the scope uses SupervisorJob, a failure in one launched coroutine does not
        // cancel the scope or the other launches.
        scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain()));
    }

    public static void dispatchEvent(Event event) {
        // Each call starts its own coroutine and returns at once, without waiting for delivery.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EmitEventBlock(event, null));
    }
}
