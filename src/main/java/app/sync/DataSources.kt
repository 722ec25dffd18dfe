package app.sync

import app.client.MessengerClient
import chat.api.ChatApi

// Written from their callers in the visitor-chat SDK: the holders of its chat API that its calls
// (ServiceCallCoroutine, RangeCoroutine, ...) run on.

/** Widget token and ping. */
class AuthDataSource(val api: ChatApi)

/** Conversations, messages, contact details, rating and remark. */
class ConversationDataSource(val api: ChatApi)

/** Calls to a full address (event logging). */
class HttpClientHolder(val api: ChatApi)

/** Calls to a full address under the client's base URL (device token, new conversation). */
class ApiClientHolder(val api: ChatApi, val client: MessengerClient)
