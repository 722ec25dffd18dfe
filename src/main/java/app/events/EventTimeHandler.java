/*
 * Records, per id, the smallest timestamp carried by messages with what == 1, delivered through an
 * Android Handler that uses this object as its callback. The constructor chosen fixes mode: the
 * ChannelDispatcher constructor gives mode 0, where message objects are read as TimestampMessage,
 * and the legacy constructor gives mode 1, where they are read as timing.TimedEvent. Both branches
 * share the closed flag and the timestamps map, and once closed is true, messages are consumed
 * without changing the map.
 */
package app.events;

import android.os.Handler;
import android.os.Message;

import java.util.TreeMap;

import app.bridge3.ChannelDispatcher;

import helpers.ObjectUtils;

import util.MathUtil;

public final class EventTimeHandler implements Handler.Callback {

    public final Object target;
    /**
     * Keyed by message id with no comparator, so ids must be mutually comparable or TreeMap.put
     * throws ClassCastException.
     */
    public final TreeMap timestamps;
    public final Handler handler;
    public final Object config;
    public boolean closed;
    public boolean active;
    public final Object buffer;
    public Object source;
    public boolean enabled;
    public final int mode;

    public EventTimeHandler(manifest.EventSource source, ChannelDispatcher target, core.EventConfig config) {
        super();
        // Mode 0 routes handleMessage to the TimestampMessage branch.
        this.mode = 0;
        this.target = target;
        this.config = config;
        this.timestamps = new TreeMap();
        // The Handler is built with this object as its callback, so the messages it delivers reach
        // handleMessage.
        this.handler = ObjectUtils.createHandler((Handler.Callback) this);
        this.source = source;
        buffers.EventBuffer eventBuffer = new buffers.EventBuffer(1);
        this.buffer = eventBuffer;
    }

    // Keeps the earliest timestamp seen for each id.
    @Override
    public boolean handleMessage(Message msg) {
        switch (this.mode) {
            case 0: {
                boolean closed = this.closed;
                // Returning true marks the message handled, so a closed instance swallows messages
                // instead of letting the Handler process them.
                if (closed) return true;
                int what = msg.what;
                // Returning false lets the Handler fall back to its own handleMessage for any
                // other code.
                if (what != 1) return false;
                Object obj = msg.obj;
                TimestampMessage message = (TimestampMessage) obj;
                long timestamp = message.timestamp;
                TreeMap map = this.timestamps;
                Object id = message.id;
                Object getResult = map.get(id);
                Long longValue = (Long) getResult;
                if (longValue == null) {
                    this.timestamps.put(message.id, timestamp);
                    return true;
                }
                long timestamp2 = longValue.longValue();
                // Example: with 500 stored, an incoming 300 gives i = 1 and replaces it, while an
                // incoming 500 or 700 gives 0 or -1 and 500 stays.
                int i = (timestamp2 > timestamp ? 1 : (timestamp2 == timestamp ? 0 : -1));
                if (i > 0) {
                    this.timestamps.put(message.id, timestamp);
                    return true;
                }
                return true;
            }
            default:
                boolean closed2 = this.closed;
                if (closed2) return true;
                int what2 = msg.what;
                if (what2 != 1) return false;
                Object obj2 = msg.obj;
                timing.TimedEvent timedEvent = (timing.TimedEvent) obj2;
                long timestamp3 = timedEvent.timestamp;
                TreeMap map2 = this.timestamps;
                Object id2 = timedEvent.id;
                Object getResult2 = map2.get(id2);
                Long longValue2 = (Long) getResult2;
                if (longValue2 == null) {
                    this.timestamps.put(timedEvent.id, timestamp3);
                    return true;
                }
                long timestamp4 = longValue2.longValue();
                int i2 = (timestamp4 > timestamp3 ? 1 : (timestamp4 == timestamp3 ? 0 : -1));
                if (i2 > 0) {
                    this.timestamps.put(timedEvent.id, timestamp3);
                    return true;
                }
                return true;
        }
    }

    public EventTimeHandler(legacy.LegacySource source, timing.LegacyTarget target, core.EventConfig config) {
        super();
        // Mode 1 sends every message to the default branch, which reads it as timing.TimedEvent.
        this.mode = 1;
        this.source = source;
        this.target = target;
        this.config = config;
        this.timestamps = new TreeMap();
        this.handler = MathUtil.createHandler(this);
        this.buffer = new buffering.LegacyEventBuffer(1);
    }
}
