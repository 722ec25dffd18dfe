/*
 * RestEvent subclass carrying a TitleChanged socket model. The field has no default, so a reader
 * sees null until a publisher sets it.
 */
package com.zalbezo.salesmate.webservices.events.messenger;

import com.zalbezo.salesmate.webservices.events.RestEvent;
import com.zalbezo.salesmate.webservices.models.messenger.socket.TitleChanged;

public class TitleChangedEvent extends RestEvent {
    private TitleChanged titleChanged;

    public TitleChanged getTitleChanged() {
        return titleChanged;
    }

    public void setTitleChanged(TitleChanged titleChanged) {
        this.titleChanged = titleChanged;
    }
}
