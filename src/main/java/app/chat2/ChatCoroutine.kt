/*
 * Extension functions on `ChatViewModel` that send a message, emit a delayed typing notice over
 * the socket, and record or post session events stamped with the device id. The current
 * conversation is read from `loadingFlow`'s value as a `ConversationDetailItem`. After a send, the
 * response is handled on the main context before that conversation's messages are reloaded.
 */
package app.chat2

import app.model.ConversationDetailItem
import app.session.SendMessageRequest
import app.session.SessionEvent
import app.session.TypingEvent
import app.tasks2.TaskRunner
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import logging.Logger
import org.json.JSONObject
import socket.SerialThread

private suspend fun ChatViewModel.sendMessageFlow(message: String) {
    val response = chatRepository.sendMessageFlow(SendMessageRequest(message))
    // Only the response handling is moved to the main context. The repository call and the reload
    // run on the caller's context.
    withContext(coroutineContextProvider.main) {
        handleNotificationPolicy(response)
    }
    // The safe cast means no reload happens when `loadingFlow` holds no `ConversationDetailItem`
    // or that item has no conversation.
    val conversationId = (loadingFlow.value as? ConversationDetailItem)?.conversations?.id
    if (conversationId != null) {
        loadMessages(conversationId.toString(), 0)
    }
}

suspend fun ChatViewModel.notifyTyping(message: String) {
    // The conversation is read only after the 800 ms wait. A cancelled caller stops inside `delay`
    // and sends nothing.
    delay(800L)
    val conversationDetailItem = loadingFlow.value as ConversationDetailItem?
    val conversations = conversationDetailItem?.conversations
    if (conversations == null) {
        return
    }
    try {
        val jsonObject = JSONObject()
        jsonObject.put("message", message)
        jsonObject.put("conversationId", conversations.id)
        // The contact data's name is preferred, and the configured visitor name is the fallback.
        jsonObject.put("visitorName", socketController.config.contactData()?.name ?: socketController.config.visitorName())
        // Nothing is sent unless the controller reports connected and a socket exists. The log
        // line still runs when connected even if `socket` is null.
        if (socketController.isConnected()) {
            socketController.socket?.let { socket ->
                SerialThread.execute(
                    TaskRunner(
                        25,
                        socket,
                        jsonObject,
                        false
                    )
                )
            }
            Logger.e("SocketController", "sendTypingEvent: $jsonObject")
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Both helpers below stamp their event with `getOrCreateDeviceId()`. This one records a
 * `SessionEvent` in `eventLog`, and the next posts a `TypingEvent` to `notifier`.
 */
private suspend fun ChatViewModel.logSessionEvent(value: String) = eventLog.record(
    SessionEvent(deviceId = getOrCreateDeviceId(), message = value)
)

private suspend fun ChatViewModel.notifySessionEvent(message: String) {
    notifier.post(TypingEvent(deviceId = getOrCreateDeviceId(), message = message))
}
