package app.socket;

import app.chat.NewMessageEvent;
import app.chat.TypingMessageEvent;
import app.chat.UpdateConversationListEvent;
import app.events.EventBus;
import app.logging.DebugLog;
import app.message.MessageItem;
import app.messaging.TypingMessage;

import callbacks.EventHandler;

import org.json.JSONObject;

/**
 * Written from its callers (kind 5 of app/location/MultiplexedHandler, as SocketListener does it):
 * what a joined channel brings, {"type":..,"data":..}, goes on to the SDK's EventBus. A new message
 * (NEW_MESSAGE, the message as the chat API gives it) posts a NewMessageEvent and an
 * UpdateConversationListEvent for its conversation, so the conversation list loads again; typing
 * (TYPING, {conversationId, message, visitorName}) posts a TypingMessageEvent. Kind 0 listens on the
 * contact's channels, kind 1 on the workspace's.
 */
public final class SocketEventListener implements EventHandler {
    public final SocketClient socketClient;
    public final int kind;

    public SocketEventListener(SocketClient socketClient, int kind) {
        this.socketClient = socketClient;
        this.kind = kind;
    }

    @Override
    public void handle(Object data, String name) {
        if (!(data instanceof JSONObject)) {
            return;
        }
        JSONObject event = (JSONObject) data;
        JSONObject payload = event.optJSONObject("data");
        String type = event.optString("type");
        DebugLog.INSTANCE.d("Socket event " + type + " on " + name);
        if (payload == null) {
            return;
        }
        if ("NEW_MESSAGE".equals(type)) {
            MessageItem message = socketClient.connector.fromJson(payload.toString(), MessageItem.class);
            EventBus.INSTANCE.post(new NewMessageEvent(message));
            EventBus.INSTANCE.post(new UpdateConversationListEvent(payload.optString("conversation_id")));
        } else if ("TYPING".equals(type)) {
            EventBus.INSTANCE.post(new TypingMessageEvent(new TypingMessage(payload.optString("conversationId"),
                    payload.optString("message"), payload.optString("visitorName"))));
        }
    }
}
