package app.chat2

import app.chat.DeleteMessageEvent
import app.message.MessageItem

internal class SendMessageCoroutine(
    private val viewModel: ChatViewModel,
) {
    /**
     * Fills in the sender of the message from the profile repository and republishes it when it
     * came from this device.
     */
    suspend fun run(request: DeleteMessageEvent) {
        val mm: MessageItem = request.message
        val resolvedSender =
            viewModel.profileRepository.getUser(mm.contactId)
        // The sender is set on the shared message object, so any holder of that reference sees the
        // change.
        mm.sender = resolvedSender
        // Only messages created on this device are pushed back to the UI
        if (request.message.clientId == viewModel.deviceId()) {
            viewModel.messageUpdateFlow.setValue(request.message)
        }
    }
}
