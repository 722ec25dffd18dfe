/*
 * Sends outgoing bytes through a dedicated HandlerThread that either constructor starts; callers
 * post work to handler, and close stops that thread. The two constructors build the same thread
 * and handler and differ only in the owner's type and in kind, and both branches of close do the
 * same steps.
 */
package app.bridge;

import T4.v_2;

import android.os.Handler;
import android.os.HandlerThread;

import java.io.Closeable;
import java.io.OutputStream;
import java.util.Objects;

public final class RtspMessageSender implements Closeable {
    public final Closeable owner;
    public final OutputStream outputStream;
    public final int kind;
    public final HandlerThread thread;
    public final Handler handler;
    @Override
    public final void close() {
        switch (kind) {
            case 0: {
                Handler senderHandler = this.handler;
                HandlerThread senderThread = this.thread;
                Objects.requireNonNull(senderThread);
                // The posted kind-0 DispatchTask calls quit() on the thread, so messages queued
                // before it are still handled. join then blocks until the thread has ended.
                senderHandler.post(new DispatchTask(0, senderThread));
                try {
                    senderThread.join();
                    break;
                }
                catch(InterruptedException unused_ex) {
                    senderThread.interrupt();
                    break;
                }
            }
            default: {
                Handler senderHandler = this.handler;
                HandlerThread senderThread = this.thread;
                Objects.requireNonNull(senderThread);
                senderHandler.post(new DispatchTask(0, senderThread));
                try {
                    senderThread.join();
                    break;
                }
                catch(InterruptedException unused_ex) {
                    senderThread.interrupt();
                    break;
                }
            }
        }
    }

    public RtspMessageSender(RtspMessageChannel rtspMessageChannel, OutputStream outputStream) {
        this.kind = 0;
        this.owner = rtspMessageChannel;
        this.outputStream = outputStream;
        HandlerThread senderThread = new HandlerThread("ExoPlayer:RtspMessageChannel:Sender");
        this.thread = senderThread;
        senderThread.start();
        // getLooper() waits until the started thread has prepared its looper, so start() must come
        // before this line.
        this.handler = new Handler(senderThread.getLooper());
    }

    public RtspMessageSender(v_2 listener, OutputStream outputStream) {
        this.kind = 1;
        this.owner = listener;
        this.outputStream = outputStream;
        HandlerThread senderThread = new HandlerThread("ExoPlayer:RtspMessageChannel:Sender");
        this.thread = senderThread;
        senderThread.start();
        this.handler = new Handler(senderThread.getLooper());
    }
}
