package runtime.concurrent;

import H.N_2;

import android.content.Context;

import com.google.mlkit.common.internal.MlKitComponentDiscoveryService;

import java.util.ArrayList;

import u5.D_2;

/** The entry point on Android of MLKit APIs. */
public final class MlKitContext {

    /**
     * Guards the shared instance during both initialization and lookup.
     */
    public static final Object LOCK = new Object();

    public static MlKitContext instance;

    public L6.i_2 componentRegistry;

    /** Returns the application context registered with this instance. */
    public final Context getApplicationContext() {
        return (Context) getComponent(Context.class);
    }

    /**
     * Returns the default app's global MLKit context
     *
     * <p>Fails when the context has not been initialized through {@code initialize}.
     */
    public static MlKitContext getInstance() {
        synchronized (LOCK) {
            D_2.j("MlKitContext has not been initialized", instance != null);
            MlKitContext tmp = instance;
            D_2.h(tmp);
            return tmp;
        }
    }

    /** Initializes the shared instance with a context and options; fails if already initialized. */
    public static MlKitContext initialize(Context context, L.h_2 options) {
        synchronized (LOCK) {
            D_2.j("MlKitContext is already initialized", instance == null);

            MlKitContext app = new MlKitContext();
            // Published before the registry is built; both steps run inside the lock.
            instance = app;

            Context applicationContext = context.getApplicationContext();
            // Falls back to the given context when it reports no application context.
            if (applicationContext == null) {
                applicationContext = context;
            }

            ArrayList registrars =
                    new N_2(applicationContext,
                            new u7.c_2(12, MlKitComponentDiscoveryService.class), 8).n();
            ArrayList components = new ArrayList<>();
            ArrayList defaults = new ArrayList<>();
            D7.b_2 processor = L6.g_2.B;
            components.addAll(registrars);
            // The Context and this instance are registered as defaults so components can request
            // them by class.
            defaults.add(L6.c_2.c(applicationContext, Context.class));
            defaults.add(L6.c_2.c(app, MlKitContext.class));
            L6.i_2 componentRuntime = new L6.i_2(options, components, defaults, processor);
            app.componentRegistry = componentRuntime;

            componentRuntime.i(true);

            // The same object as app.
            return instance;
        }
    }

    public final Object getComponent(Class clazz) {
        // Only the instance held in the static field may serve components; initialize() refuses a
        // second call.
        D_2.j("MlKitContext has been deleted", instance == this);
        // componentRegistry is null until initialize() has assigned it.
        D_2.h(componentRegistry);
        return componentRegistry.a(clazz);
    }
}
