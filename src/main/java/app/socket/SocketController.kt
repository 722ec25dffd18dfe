package app.socket

import kotlinx.coroutines.Job

/**
 * Written from its callers in the visitor-chat SDK (MessengerSdk's login): the visitor's realtime
 * connection. Disconnecting closes the client and forgets the connection, so the next connect uses
 * the visitor's current token.
 */
class SocketController {
    /** The realtime link that a connection holds. */
    interface Client {
        fun close(reason: String?)
    }

    class Connection(var client: Client?, var listener: Any?) {
        /** The ping that keeps the link open while it runs. */
        var pingJob: Job? = null
    }

    var connection: Connection? = null

    fun isConnected(): Boolean = connection?.client != null

    fun disconnect() {
        connection?.client?.close(null)
        connection = null
    }
}
