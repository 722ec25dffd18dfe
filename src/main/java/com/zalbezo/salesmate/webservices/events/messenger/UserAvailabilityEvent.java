/*
 * Sends a UserAvailability socket model as a RestEvent. The payload is stored by reference in a
 * single field that starts null.
 */
package com.zalbezo.salesmate.webservices.events.messenger;

import com.zalbezo.salesmate.webservices.events.RestEvent;
import com.zalbezo.salesmate.webservices.models.messenger.socket.UserAvailability;

public class UserAvailabilityEvent extends RestEvent {
    private UserAvailability userAvailability;

    public UserAvailability getUserAvailability() {
        return userAvailability;
    }

    public void setUserAvailability(UserAvailability userAvailability) {
        this.userAvailability = userAvailability;
    }
}
