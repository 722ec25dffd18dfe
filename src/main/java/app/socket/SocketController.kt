package app.socket

import app.core.AppComponent
import kotlinx.coroutines.Job

/**
 * Written from its callers in the visitor-chat SDK (MessengerSdk's login): the visitor's realtime
 * connection. Connecting opens a SocketClient on the SDK's settings; disconnecting closes the client
 * and forgets the connection, so the next connect uses the visitor's current token.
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

    fun isConnected(): Boolean = (connection?.client as SocketClient?)?.isConnected() == true

    fun connect() {
        val client = SocketClient(AppComponent.component().appSettingsDataSource())
        connection = Connection(client, null)
        client.connect()
    }

    fun disconnect() {
        connection?.client?.close(null)
        connection = null
    }
}
