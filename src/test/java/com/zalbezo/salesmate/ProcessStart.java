package com.zalbezo.salesmate;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * The test side of a process start, so that one test JVM runs many tests: before Robolectric creates each
 * test's application, the state that a new process would not have is reset. The app and its libraries keep
 * it in static fields: Picasso's singleton (App.onCreate sets it, and Picasso allows that once), Dexter's permission request
 * in progress, FileProvider's roots (the last test's folders), the snackbar queue (the last test's
 * snackbar, still current, would hold back the next one), EventBus's
 * default bus (subscribers of the last test's screens), Timber's trees, and the app's lazily made singletons
 * (getInstance() and the like: preferences, web services, helpers), with the few other statics of the
 * screens. It also writes this JVM's hosts file: the test JVMs run side by side, each with its own loopback
 * addresses for the replacement server (pom.xml's surefire argLine). Robolectric finds this class through
 * META-INF/services; it runs in the test's sandbox, where the app's classes live.
 */
public class ProcessStart implements TestEnvironmentLifecyclePlugin {
    private static final String[] APP_PACKAGES = {"com/zalbezo/", "com/garlevia/", "com/cynorio/", "com/zalrovik/", "com/skyfishjy/"};
    private static List<String> appClasses;
    private static boolean hostsWritten;

    @Override
    public void onSetupApplicationState() {
        try {
            writeHosts();
            ClassLoader loader = getClass().getClassLoader();
            Class<?> picasso = loaded(loader, "com.squareup.picasso.Picasso");
            if (picasso != null) {
                Object old = set(picasso, "singleton", null);
                if (old != null) {
                    picasso.getMethod("shutdown").invoke(old);
                }
            }
            Class<?> dexter = loaded(loader, "com.karumi.dexter.Dexter");
            if (dexter != null) {
                set(dexter, "instance", null);
            }
            Class<?> files = loaded(loader, "androidx.core.content.FileProvider");
            if (files != null) {
                set(files, "sCache", new java.util.HashMap<>());
            }
            Class<?> snackbars = loaded(loader, "com.google.android.material.snackbar.SnackbarManager");
            if (snackbars != null) {
                set(snackbars, "snackbarManager", null);
            }
            Class<?> eventBus = loaded(loader, "org.greenrobot.eventbus.EventBus");
            if (eventBus != null) {
                set(eventBus, "defaultInstance", null);
            }
            Class<?> timber = loaded(loader, "timber.log.Timber");
            if (timber != null) {
                timber.getMethod("uprootAll").invoke(null);
            }
            for (String name : appClasses()) {
                Class<?> type = loaded(loader, name);
                if (type != null) {
                    resetSingletons(type);
                }
            }
            Class<?> base = loaded(loader, "com.garlevia.uicomponents.base.BaseActivity");
            if (base != null) {
                set(base, "currentFragment", null);
            }
            Class<?> inbox = loaded(loader, "com.zalbezo.salesmate.fragments.teaminbox.TeamInboxFragment");
            if (inbox != null) {
                set(inbox, "shouldRefresh", false);
            }
            Class<?> calls = loaded(loader, "com.zalbezo.salesmate.utils.CallStateReceiver");
            if (calls != null) {
                set(calls, "lastState", 0);
                set(calls, "callStartTime", null);
                set(calls, "isIncoming", false);
                set(calls, "savedNumber", null);
            }
        } catch (Exception e) {
            throw new IllegalStateException("resetting the process state between tests", e);
        }
    }

    /** Nulls the static fields of the class's own type that a static no-argument method of it makes on first use. */
    private static void resetSingletons(Class<?> type) throws IllegalAccessException {
        try {
            List<Field> fields = new ArrayList<>();
            for (Field field : type.getDeclaredFields()) {
                int mods = field.getModifiers();
                if (Modifier.isStatic(mods) && !Modifier.isFinal(mods) && field.getType() == type) {
                    fields.add(field);
                }
            }
            boolean maker = false;
            for (Method method : fields.isEmpty() ? new Method[0] : type.getDeclaredMethods()) {
                maker |= Modifier.isStatic(method.getModifiers()) && method.getParameterCount() == 0 && method.getReturnType() == type;
            }
            for (Field field : maker ? fields : new ArrayList<Field>()) {
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (LinkageError e) {
            // a class whose members don't resolve in the sandbox holds no singleton that the app could use
        }
    }

    private static Object set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, value);
        return old;
    }

    /** The class if the loader has loaded it already (a class not loaded yet has its first state anyway). */
    private static Class<?> loaded(ClassLoader loader, String name) throws ReflectiveOperationException {
        Method find = ClassLoader.class.getDeclaredMethod("findLoadedClass", String.class);
        find.setAccessible(true);
        return (Class<?>) find.invoke(loader, name);
    }

    /** The names of the app's compiled classes (target/classes, its own packages). */
    private static synchronized List<String> appClasses() throws IOException {
        if (appClasses == null) {
            List<String> names = new ArrayList<>();
            Path root = Paths.get("target/classes");
            try (Stream<Path> files = Files.walk(root)) {
                files.forEach(file -> {
                    String name = root.relativize(file).toString().replace(File.separatorChar, '/');
                    for (String pkg : APP_PACKAGES) {
                        if (name.startsWith(pkg) && name.endsWith(".class")) {
                            names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                });
            }
            appClasses = names;
        }
        return appClasses;
    }

    /**
     * Writes the hosts file that jdk.net.hosts.file names: stubs/crmserver/hosts with its addresses
     * replaced by this JVM's (crmserver.address, crmserver.socketAddress).
     */
    private static synchronized void writeHosts() throws IOException {
        String path = System.getProperty("jdk.net.hosts.file");
        if (hostsWritten || path == null || path.startsWith("stubs/")) {
            return;
        }
        String hosts = new String(Files.readAllBytes(Paths.get("stubs/crmserver/hosts")), StandardCharsets.UTF_8)
                .replace("127.0.0.1 ", System.getProperty("crmserver.address", "127.0.0.1") + " ")
                .replace("127.0.0.2 ", System.getProperty("crmserver.socketAddress", "127.0.0.2") + " ");
        Path file = Paths.get(path);
        Files.createDirectories(file.toAbsolutePath().getParent());
        Path temp = Files.createTempFile(file.toAbsolutePath().getParent(), "hosts", ".tmp");
        Files.write(temp, hosts.getBytes(StandardCharsets.UTF_8));
        Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        hostsWritten = true;
    }
}
