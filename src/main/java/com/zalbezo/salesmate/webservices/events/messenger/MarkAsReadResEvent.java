/*
 * Passes a MarkAsReadRes through a RestEvent subclass. The response field is written once by the
 * setter and stays null otherwise.
 */
package com.zalbezo.salesmate.webservices.events.messenger;

import com.zalbezo.salesmate.webservices.events.RestEvent;
import com.zalbezo.salesmate.webservices.reqres.messenger.MarkAsReadRes;

public class MarkAsReadResEvent extends RestEvent {
    private MarkAsReadRes markAsReadRes;

    public MarkAsReadRes getMarkAsReadRes() {
        return markAsReadRes;
    }

    public void setMarkAsReadRes(MarkAsReadRes markAsReadRes) {
        this.markAsReadRes = markAsReadRes;
    }
}
