/*
 * ScheduledTask reaches the clock, the log and the Android Context, used for the main looper,
 * through this interface.
 */
package app.measurement;

import android.content.Context;

import app.config.ServiceConfig;
import app.time.Clock;

/**
 * Services shared by the measurement classes.
 */
public interface ServiceContext {
    Context getContext();
    ServiceConfig getConfig();
    Clock getClock();
    LogSink getLog();
    WorkerScheduler getScheduler();
}
