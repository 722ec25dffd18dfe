package callbacks;

/**
 * A listener for an event that the server sends with a cid and waits an answer to (PacketHandler):
 * answer.send(error, data) sends {"error":..,"data":..,"rid":cid} back.
 */
public interface AckEventHandler {
    void handle(Object data, String name, Answer answer);

    interface Answer {
        void send(Object error, Object data);
    }
}
