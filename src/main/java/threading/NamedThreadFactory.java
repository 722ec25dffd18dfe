package threading;

import socket.SerialThread;

import java.util.concurrent.ThreadFactory;

/**
 * Written from its callers in the visitor-chat SDK's socket (SerialThread): kind 2 makes the serial
 * thread itself, named "EventThread", and keeps it as SerialThread.serialThread.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final int kind;

    public NamedThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        SerialThread thread = new SerialThread(runnable);
        SerialThread.serialThread = thread;
        thread.setName("EventThread");
        thread.setDaemon(true);
        return thread;
    }
}
