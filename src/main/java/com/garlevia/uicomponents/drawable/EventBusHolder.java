/*
 * Lazily creates one shared holder whose EventBus is built with throwSubscriberException(false),
 * so exceptions thrown by subscribers are not rethrown to the poster.
 */
package com.garlevia.uicomponents.drawable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;

public class EventBusHolder {
    private EventBus eventBus;
    private static EventBusHolder instance;

    public static EventBusHolder getInstance() {
        if (instance == null)
            instance = new EventBusHolder();

        return instance;
    }

    private EventBusHolder() {
        this.eventBus = EventBus.getDefault();
        EventBusBuilder builder = EventBus.builder();
        builder.throwSubscriberException(false);
        // A separate bus from EventBus.getDefault(); subscribers must register here to receive its
        // events.
        this.eventBus = builder.build();
    }

    public EventBus getEventBus() {
        return this.eventBus;
    }
}
