/*
 * Pairs a ChannelsItem with an Events object, both null after construction, with value-based
 * equals, hashCode and toString over those two fields.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;
import app.annotations.JsonName;

public final class Channel extends BaseModel {

    @JsonName("channels")
    private ChannelsItem channels;

    @JsonName("events")
    private Events events;

    public Channel() {
        this(0);
    }

    // The argument is not used; this constructor fills every field with its default.
    public Channel(int i) {
        // Both references start null, and the setters store whatever they are given, so callers of
        // getChannels must handle null.
        this.channels = null;
        this.events = null;
    }

    public final ChannelsItem getChannels() {
        return this.channels;
    }

    public final void setChannels(ChannelsItem channelsItem) {
        this.channels = channelsItem;
    }

    public final void setEvents(Events events) {
        this.events = events;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Channel)) {
            return false;
        }
        Channel channel = (Channel) obj;
        if (!Intrinsics.areEqual(this.channels, channel.channels)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.events, channel.events)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A null field counts as 0: the result is the channels hash times 31 plus the events hash.
        // An empty instance hashes to 0, and one with only events set hashes to exactly the events
        // hash.
        int i = 0;
        ChannelsItem channelsItem = this.channels;
        int hashCode = (channelsItem == null ? 0 : channelsItem.hashCode()) * 31;
        Events events = this.events;
        if (events != null) {
            i = events.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public final String toString() {
        ChannelsItem channelsItem = this.channels;
        Events events = this.events;
        StringBuilder sb = new StringBuilder("Channel(channels=");
        sb.append(channelsItem);
        sb.append(", events=");
        sb.append(events);
        sb.append(")");
        return sb.toString();
    }
}
