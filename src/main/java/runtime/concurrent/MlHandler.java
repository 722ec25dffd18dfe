package runtime.concurrent;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;

import G5.e_2;

import M.f_2;

import a6.i_2;
import a6.p_2;

/** Holds a handler on a dedicated background thread. */
public final class MlHandler {

    /**
     * Guards creation of the shared instance.
     */
    public static final Object LOCK = new Object();

    public static MlHandler instance;

    public final e_2 handler;

    public MlHandler(Looper looper) {
      this.handler = new e_2(looper);

      Looper.getMainLooper();
    }

    /** Returns the shared MlHandler, starting its background thread on first use. */
    public static MlHandler getInstance() {
      synchronized (LOCK) {
        if (instance == null) {
          // Created at most once and never quit, so the thread lives for the rest of the process.
          HandlerThread workerThread =
              new HandlerThread("MLHandler", 9);
          workerThread.start();

          // getLooper() waits until the started thread has its looper ready.
          instance = new MlHandler(
              workerThread.getLooper());
        }

        return instance;
      }
    }

    /** Schedules the given Callable and returns a task for its result. */
    public static p_2 runInBackground(final Callable task) {
      // The caller gets syncTask's task right away, before the worker runs.
      i_2 syncTask = new i_2();
      f_2 worker = new f_2(task, syncTask, 6);
      getInstance().handler.post(worker);
      return syncTask.a;
    }
}
