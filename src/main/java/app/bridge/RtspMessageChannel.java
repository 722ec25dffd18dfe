/*
 * Runs a message channel over a socket. attachSocket creates a sender that writes on its own
 * thread and starts a loader that reads from the socket. sendMessage serialises a message and
 * queues the write, and close tears the parts down once. attachSocket must run before sendMessage,
 * because sendMessage uses the sender it creates.
 */
package app.bridge;

import B6.d0_2;
import C1.C_2;
import C1.I_2;

import java.io.Closeable;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RtspMessageChannel implements Closeable {
    public static final Charset defaultCharset;
    public final K1.r_2 receiverLoader;
    /**
     * Collections.synchronizedMap makes each single call atomic, but iterating the map still needs
     * the map's own lock.
     */
    public final Map pendingResponses;
    public final A6.h_2 messageListener;
    public Socket socket;
    public RtspMessageSender sender;
    /**
     * volatile, so a close done on one thread is seen by other threads that read the flag.
     */
    public volatile boolean closed;

    public RtspMessageChannel(A6.h_2 rtspMessageListener) {
        this.messageListener = rtspMessageListener;
        this.receiverLoader = new K1.r_2("ExoPlayer:RtspMessageChannel:ReceiverLoader");
        this.pendingResponses = Collections.synchronizedMap(new HashMap());
    }

    public final void attachSocket(Socket connectedSocket) throws IOException {
        this.socket = connectedSocket;
        this.sender = new RtspMessageSender(this, connectedSocket.getOutputStream());
        this.receiverLoader.f(new C_2(this, connectedSocket.getInputStream()), new b8.e_2(4, this), 0);
    }

    public final void sendMessage(d0_2 message) {
        m1.a_2.k(this.sender);
        RtspMessageSender messageSender = this.sender;
        messageSender.getClass();
        // Formatting and encoding with defaultCharset happen on the calling thread, and only the
        // write is posted. The handler runs posts in order, so writes keep the order of
        // sendMessage calls.
        byte[] bytes = new A6.g_2(I_2.h, 0).b(message).getBytes(RtspMessageChannel.defaultCharset);
        messageSender.handler.post(new B4.g_2(messageSender, bytes, message, 2));
    }

    @Override
    public final void close() throws IOException {
        // Repeated calls return at once. closed is set in finally, so a close that throws is not
        // attempted again.
        if(this.closed) {
            return;
        }
        try {
            RtspMessageSender messageSender = this.sender;
            if(messageSender != null) {
                messageSender.close();
            }
            this.receiverLoader.e(null);
            Socket openSocket = this.socket;
            if(openSocket != null) {
                openSocket.close();
            }
        }
        finally {
            this.closed = true;
        }
    }

    static {
        defaultCharset = A6.e_2.c;
    }
}
