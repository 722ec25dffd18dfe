package app.chat;

import app.coroutines.ConfigOptions;
import app.coroutines.Coroutines;
import app.coroutines.FocusCallback;
import app.core.Event;
import app.dispatch.ContextHolder;
import app.dispatch.CoroutineScope;
import app.scheduling.ExecutionContext;
import app.state.ConfigHolder;
import app.state.StateHolder;
import app.textrecognition.ScopeFactory;

public final class EventDispatcher {
    public static final EventDispatcher INSTANCE;
    public static final ConfigHolder defaultConfig;
    public static final StateHolder defaultState;
    public static final CoroutineScope scope;

    static {
        // The scope is built once during class initialization and shared by every dispatch.
        INSTANCE = new EventDispatcher();
        defaultConfig = new ConfigHolder(0, 0, 1);
        defaultState = new StateHolder(defaultConfig);
        ConfigOptions config = Coroutines.createConfig();
        ExecutionContext context = FocusCallback.defaultContext;
        scope = Coroutines.createScope(ScopeFactory.combine(config, ContextHolder.context));
    }

    public static void dispatchEvent(Event event) {
        // Launches emission asynchronously, so the caller does not wait and event order across
        // launches is not guaranteed.
        Coroutines.launch(scope, null, 0, new EmitEventBlock(event, null), 3);
    }
}
