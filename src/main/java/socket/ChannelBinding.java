/*
 * Ties a channel name to a SocketClient: bind registers the channel's event handler and
 * unsubscribe queues serial work for the channel.
 */
package socket;

import callbacks.EventHandler;

import work.WorkItem;

import java.util.concurrent.ConcurrentHashMap;

public final class ChannelBinding {

    public final SocketClient socket;
    public final String channelName;

    public ChannelBinding(SocketClient socket, String channelName) {
        this.socket = socket;
        this.channelName = channelName;
    }

    public final void bind(EventHandler eventHandler) {
        ConcurrentHashMap map = (ConcurrentHashMap) socket.channelListeners;
        final String str = channelName;

        // Removing before putting leaves one handler per channel name, the one bound last.
        if (map.containsKey(str)) {
            map.remove(str);
        }
        map.put(str, eventHandler);
    }

    public final void unsubscribe() {
        // Called off the serial thread, this work item runs later, after the remove call below has
        // already happened.
        SerialThread.execute(new WorkItem(26, socket, channelName, false));
        ((ConcurrentHashMap) socket.channelBindings).remove(this);
    }

}
