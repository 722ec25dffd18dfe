package app.client

import app.network.NetworkModule

/**
 * Written from its callers in the visitor-chat SDK: the client side of the chat API, with the
 * configuration (base URL) that its full-address calls are built on.
 */
class MessengerClient(val config: NetworkModule)
