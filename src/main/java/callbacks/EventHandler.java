package callbacks;

/**
 * Written from its callers in the visitor-chat SDK's socket (PacketHandler, ChannelBinding): a
 * listener for what a channel or an event brings, with the channel's or event's name.
 */
public interface EventHandler {
    void handle(Object data, String name);
}
