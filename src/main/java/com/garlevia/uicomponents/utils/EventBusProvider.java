package com.garlevia.uicomponents.utils;

import com.garlevia.uicomponents.drawable.EventBusHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * Access to the app's event bus under another name; it is the bus of EventBusHolder, so posts
 * reach every subscriber registered there.
 */
public class EventBusProvider {

    private static EventBusProvider instance;

    public static EventBusProvider getInstance() {
        if (instance == null) {
            instance = new EventBusProvider();
        }
        return instance;
    }

    private EventBusProvider() {
    }

    public EventBus getEventBus() {
        return EventBusHolder.getInstance().getEventBus();
    }

    public EventBus getBus() {
        return getEventBus();
    }
}
