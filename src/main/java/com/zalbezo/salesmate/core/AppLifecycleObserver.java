/*
 * Lifecycle observer that turns the process-wide ON_START and ON_STOP events into foreground and
 * background calls on a single optional listener, once it has been added to the process lifecycle.
 * Each event is logged. Setting a listener replaces the previous one, and with no listener set the
 * events are only logged.
 */
package com.zalbezo.salesmate.core;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import timber.log.Timber;

public class AppLifecycleObserver implements LifecycleObserver {
    public static final String TAG = "com.zalbezo.salesmate.core.AppLifecycleObserver";


    public interface Listener{
        void onForeground();
        void onBackground();
    }

    private Listener listener;
    private App app;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public AppLifecycleObserver(App app) {
        this.app = app;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onEnterForeground() {
        Timber.d("onEnterForeground()");
        if(listener != null){
            listener.onForeground();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onEnterBackground() {
        Timber.d("onEnterBackground()");
        if(listener != null){
            listener.onBackground();
        }
    }
}
