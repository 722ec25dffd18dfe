/*
 * Sends header-bearing posts, messages and conversation creations through the holders' APIs,
 * reading the http.agent property where an agent is needed. The ChatViewModel extensions load
 * recent messages or create a conversation, update view-model state, then switch to the main
 * dispatcher to hand the results to update coroutines.
 */
package app.sync

import kotlinx.coroutines.Dispatchers
import app.payload.MessageBody
import app.chat2.ChatViewModel
import app.chat2.UpdateConversationCoroutine
import app.chat2.UpdateLastMessageCoroutine
import app.message.MessageItem
import app.session.CreateConversationRequest
import app.session.MessageQuery
import chat.response.ConversationResponse
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun syncHeaders(
    api: HttpClientHolder,
    authHeader: String,
    args: HashMap<String, Any>,
): Any? {
    // An unset http.agent property becomes an empty string, so the agent value is never null.
    val agent = System.getProperty("http.agent").orEmpty()
    return api.api.postWithHeaders(authHeader, agent, args)
}

suspend fun sendMessageWithAgent(
    api: ConversationDataSource,
    authHeader: String,
    body: MessageBody,
): Any? {
    val agent = System.getProperty("http.agent").orEmpty()
    return api.api.sendMessage(agent, "1.0.16", authHeader, body)
}

suspend fun createConversationWithKey(
    api: ApiClientHolder,
    authHeader: String,
    args: HashMap<String, Any>,
): Any? {
    return api.api.createConversation(authHeader, args)
}

suspend fun ChatViewModel.loadMessages(agentName: String, key: String) {
    // The messages are copied into one ArrayList that both markEmailAsked and the main-thread
    // update receive.
    val lastMessages = ArrayList(messageRepository.listMessages(MessageQuery(agentName, key, 10, 0)))
    markEmailAsked(lastMessages)
    withContext(Dispatchers.Main) {
        UpdateLastMessageCoroutine(lastMessages, this@loadMessages)
    }
}

suspend fun ChatViewModel.createConversationAfterDelay(body: MessageBody, messageItem: MessageItem) {
    delay(100)
    val key = getOrCreateDeviceId()
    // A result that is not a ConversationResponse throws here, before accountToken or
    // sessionActive change.
    val response = conversationFactory.create(CreateConversationRequest(key, body)) as ConversationResponse
    accountToken = body.accountToken()
    sessionActive = false
    withContext(Dispatchers.Main) {
        UpdateConversationCoroutine(
            messageItem = messageItem,
            response = response,
            viewModel = this@createConversationAfterDelay
        )
    }
}
