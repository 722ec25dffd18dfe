/*
 * Stand-in for the Flutter embedding's BinaryMessenger (the Flutter engine is the host program that loads
 * the Flutter build's code; no registry here serves it). Messages pass as objects, not encoded bytes: a
 * message sent on a channel goes to the handler set for that channel, whose reply goes back to the sender.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void send(String channel, Object message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }
}
