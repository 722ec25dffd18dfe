/*
 * Stand-in for the Flutter embedding's MethodChannel: a named channel on a BinaryMessenger. A handler set on
 * it receives each method call sent on the channel and answers through Result; invokeMethod sends a call on
 * the channel and hands the answer to its Result. No codec: a success travels as a one-element list, an
 * error as a FlutterException, "not implemented" as null.
 */
package io.flutter.plugin.common;

import java.util.Collections;
import java.util.List;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(final MethodCallHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (message, reply) -> handler.onMethodCall((MethodCall) message, new Result() {
            @Override
            public void success(Object result) {
                reply.reply(Collections.singletonList(result));
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                reply.reply(new FlutterException(errorCode, errorMessage, errorDetails));
            }

            @Override
            public void notImplemented() {
                reply.reply(null);
            }
        }));
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, final Result callback) {
        messenger.send(name, new MethodCall(method, arguments), reply -> {
            if (callback == null) {
                return;
            }
            if (reply instanceof FlutterException) {
                FlutterException e = (FlutterException) reply;
                callback.error(e.code, e.getMessage(), e.details);
            } else if (reply instanceof List) {
                callback.success(((List<?>) reply).get(0));
            } else {
                callback.notImplemented();
            }
        });
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
