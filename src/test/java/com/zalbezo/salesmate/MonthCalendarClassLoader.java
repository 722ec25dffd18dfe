package com.zalbezo.salesmate;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.ClassInstrumentor;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.pluginapi.Sdk;

/**
 * The sandbox class loader of every test, registered as Robolectric's plugin for
 * {@link AndroidSandbox.SdkSandboxClassLoader} (src/test/resources/META-INF/services). The month
 * calendar that the app uses lives in the package sun.bob.mcalendarview, and Robolectric leaves
 * every sun.* class to the JVM's own loader, where android.view.View is not the sandbox's View: a
 * layout naming the calendar then fails with "Class is not a View". This loader takes that one
 * package into the sandbox, like the app's own classes; everything else is as Robolectric sets it.
 */
public class MonthCalendarClassLoader extends AndroidSandbox.SdkSandboxClassLoader {

    static final String CALENDAR_PACKAGE = "sun.bob.mcalendarview.";

    @Inject
    public MonthCalendarClassLoader(InstrumentationConfiguration config, @Named("runtimeSdk") Sdk runtimeSdk,
                                    ClassInstrumentor classInstrumentor) {
        super(new CalendarConfiguration(config), runtimeSdk, classInstrumentor);
    }

    /** Robolectric's configuration, with the calendar's package loaded inside the sandbox. */
    static class CalendarConfiguration extends InstrumentationConfiguration {

        @SuppressWarnings("unchecked")
        CalendarConfiguration(InstrumentationConfiguration config) {
            super((Map<String, String>) field(config, "classNameTranslations"),
                    (Collection) field(config, "interceptedMethods"),
                    (Collection<String>) field(config, "instrumentedPackages"),
                    (Collection<String>) field(config, "instrumentedClasses"),
                    (Collection<String>) field(config, "classesToNotAcquire"),
                    (Collection<String>) field(config, "packagesToNotAcquire"),
                    (Collection<String>) field(config, "classesToNotInstrument"),
                    (Collection<String>) field(config, "packagesToNotInstrument"),
                    (String) field(config, "classesToNotInstrumentRegex"));
        }

        @Override
        public boolean shouldAcquire(String name) {
            return name.startsWith(CALENDAR_PACKAGE) || super.shouldAcquire(name);
        }

        private static Object field(InstrumentationConfiguration config, String name) {
            try {
                Field field = InstrumentationConfiguration.class.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(config);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Robolectric's configuration has no " + name, e);
            }
        }
    }
}
