package com.zalbezo.salesmate.events;

/**
 * Posted (sticky) when a record changed, so its info tab loads it again. With forceUpdate the tab
 * reloads even when it has not loaded yet.
 */
public class UpdateInfoTabEvent {

    private boolean forceUpdate;

    public UpdateInfoTabEvent() {
    }

    public UpdateInfoTabEvent(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
