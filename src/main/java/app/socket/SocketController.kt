package app.socket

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

    class Connection(var client: Client?, var listener: Any?)

    var connection: Connection? = null

    fun isConnected(): Boolean = connection?.client != null

    fun disconnect() {
        connection?.client?.close(null)
        connection = null
    }
}
