/*
 * Wraps an AssigneeChanged socket model in a RestEvent subclass. A publisher sets the payload, and
 * a receiver reads it back, or gets null if it was never set.
 */
package com.zalbezo.salesmate.webservices.events.messenger;

import com.zalbezo.salesmate.webservices.events.RestEvent;
import com.zalbezo.salesmate.webservices.models.messenger.socket.AssigneeChanged;

public class AssigneeChangedEvent extends RestEvent {
    private AssigneeChanged assigneeChanged;

    public AssigneeChanged getAssigneeChanged() {
        return assigneeChanged;
    }

    public void setAssigneeChanged(AssigneeChanged assigneeChanged) {
        this.assigneeChanged = assigneeChanged;
    }
}
