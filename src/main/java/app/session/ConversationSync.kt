/*
 * Loads a range of conversations or a page of messages through a guarded data-source call, then
 * attaches a sender User to each row through SyncHelper. Both paths also cache the first row with
 * a non-empty contactId when app settings hold no contact yet, so later calls skip that step.
 * Messages come back as the response's own list, reversed in place.
 */
package app.session

import app.errors.CallGuard
import app.message.MessageItem
import app.model.ConversationDetailItem
import app.sync.AppSettingsDataSource
import app.sync.ConversationDataSource
import app.sync.ParamCoroutine
import app.sync.RangeCoroutine
import app.ui.helpers.SyncBase
import chat.response.ConversationRes
import chat.response.MessageListRes
import java.util.Collections

class ConversationSync(
    val appSettingsSource: AppSettingsDataSource,
    val conversationSource: ConversationDataSource,
    val visitorLookup: SyncHelper,
) : SyncBase() {

    suspend fun syncConversation(request: SyncRequest): List<ConversationDetailItem> {
        // invokeGuarded returns an untyped result; this cast throws ClassCastException if the
        // range call yields anything other than ConversationRes.
        val response = CallGuard.instance.invokeGuarded(
            RangeCoroutine(conversationSource, request.start, request.end)
        ) as ConversationRes
        val rows = response.conversationList
        val items = ArrayList<ConversationDetailItem>()
        for (conversation in rows) {
            // visitorLookup must have been built with the AppSettingsDataSource constructor,
            // because findVisitorByName casts its source to that type.
            val sender = visitorLookup.findVisitorByName(conversation.lastParticipatingUserId)
            items.add(ConversationDetailItem(conversation, sender))
        }
        if (!appSettingsSource.isContactCached()) {
            // Only the first match is cached: for rows whose contactIds are an empty one, then c1,
            // then c2, c1's id, email and name are stored.
            val contact = rows.firstOrNull { it.contactId.isNotEmpty() }
            if (contact != null) {
                appSettingsSource.cacheContact(contact.contactId, contact.email, contact.name)
            }
        }
        return items
    }

    suspend fun fetchMessages(request: MessageRequest): List<MessageItem> {
        val response = CallGuard.instance.invokeGuarded(
            ParamCoroutine(
                dataSource = conversationSource,
                name = request.name, count = request.count, flag = request.flag, text = request.text,
            )
        ) as MessageListRes
        val rows = response.messageList
        for (message in rows) {
            // The sender is set on each message object itself, so the response rows are changed
            // rather than copied.
            message.sender = visitorLookup.findVisitorByName(message.userId)
        }
        if (!appSettingsSource.isContactCached()) {
            val contact = rows.firstOrNull { it.contactId.isNotEmpty() }
            if (contact != null) {
                appSettingsSource.cacheContact(contact.contactId, contact.contactEmail, contact.contactName)
            }
        }
        // The reversal happens in place on the response list, so [m1, m2, m3] is returned as [m3,
        // m2, m1].
        Collections.reverse(rows)
        return rows
    }
}
