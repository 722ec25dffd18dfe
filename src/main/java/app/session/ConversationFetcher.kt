/*
 * Fetches a conversation by name with a NamedCallCoroutine of kind 1 run through RequestExecutor,
 * then asks remoteRepository for the last participating user, and returns both in one
 * ConversationDetailItem.
 */
package app.session

import app.core.SuspendLambdaBase

import app.network.RequestExecutor

import app.sync.AppSettingsDataSource
import app.sync.ConversationDataSource
import app.sync.NamedCallCoroutine

import app.model.ConversationDetailItem

import chat.response.ConversationDetailRes

import java.io.Serializable

class ConversationFetcher(
    appSettingsDataSource: AppSettingsDataSource,
    private val conversationDataSource: ConversationDataSource,
    private val remoteRepository: RemoteRepository
) : SuspendLambdaBase() {

    suspend fun fetchConversation(conversationRequest: ConversationRequest?): Serializable {
        // The request must be non-null, and the cast fails if the call returns anything other than
        // ConversationDetailRes.
        val response = RequestExecutor.run(NamedCallCoroutine(conversationDataSource, conversationRequest!!.name, null, 1)) as ConversationDetailRes

        val item = ConversationDetailItem(null, null)

        // With no conversations in the response, fetchUser receives a null id.
        val lastParticipatingUserId = response.conversations?.lastParticipatingUserId
        val v = remoteRepository.fetchUser(lastParticipatingUserId)

        item.conversations = response.conversations
        item.user = v

        return item
    }
}
