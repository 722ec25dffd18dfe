package com.garlevia.uicomponents.bus;

import com.garlevia.uicomponents.drawable.EventBusHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * Access to the app's event bus under another name; it is the bus of EventBusHolder, so posts
 * reach every subscriber registered there.
 */
public class AppBus {

    private static AppBus instance;

    public static AppBus getInstance() {
        if (instance == null) {
            instance = new AppBus();
        }
        return instance;
    }

    private AppBus() {
    }

    public EventBus getBus() {
        return EventBusHolder.getInstance().getEventBus();
    }
}
