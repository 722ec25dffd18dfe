/*
 * Stand-in for the SocketCluster client's Ack callback (not served here): call() gets the event or
 * channel name, the error (null on success) and the data of the server's reply.
 */
package io.github.sac;

public interface Ack {

    void call(String name, Object error, Object data);
}
