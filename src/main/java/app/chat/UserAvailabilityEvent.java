/*
 * Immutable Event wrapping a UserAvailability value, compared and hashed by that value.
 */
package app.chat;

import kotlin.jvm.internal.Intrinsics;
import app.core.Event;
import app.model.UserAvailability;

public final class UserAvailabilityEvent extends Event {
    public final UserAvailability data;

    public UserAvailabilityEvent(UserAvailability data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object other) {

        if (this == other)
            return true;
        if (!(other instanceof UserAvailabilityEvent))
            return false;
        if (!Intrinsics.areEqual(data, ((UserAvailabilityEvent)other).data))
            return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        // Delegates to the data's hash, so a null data value throws here while equals still
        // accepts it.
        return this.data.hashCode();
    }

    @Override
    public String toString()
    {
        return "UserAvailabilityEvent(data=" + this.data + ')';
    }
}
