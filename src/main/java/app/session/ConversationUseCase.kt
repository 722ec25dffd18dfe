package app.session

import app.core.SuspendLambdaBase
import app.errors.CallGuard
import app.model.Conversation
import app.sync.AppSettingsDataSource
import app.sync.ConversationDataSource
import app.sync.RangeCoroutine
import chat.response.ConversationRes

/**
 * Written from its callers in the visitor-chat SDK (MessengerSdk): a page of the visitor's
 * conversations; kind 1 keeps only those the visitor has not read.
 */
class ConversationUseCase(
    private val settings: AppSettingsDataSource,
    private val conversationDataSource: ConversationDataSource,
    private val kind: Int
) : SuspendLambdaBase() {

    suspend operator fun invoke(param: SessionUseCase.ConversationsParam): List<Conversation> {
        val response = CallGuard.invokeGuarded(RangeCoroutine(conversationDataSource, param.rows, param.offset)) as ConversationRes
        @Suppress("UNCHECKED_CAST")
        val rows = response.conversationList as List<Conversation>
        return if (kind == 1) rows.filter { !it.isContactHasRead } else rows
    }
}
