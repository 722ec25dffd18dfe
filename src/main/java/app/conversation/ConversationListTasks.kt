package app.conversation

import app.chat.ConversationHasReadEvent
import app.chat.NewMessageEvent
import app.chat.UpdateConversationDetailEvent
import app.events.EventBus
import app.model.ConversationDetailItem
import app.session.SessionUseCase
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

// Written from their callers (ReplyDetailFragment's view model): the list's jobs.

/**
 * Loads the page of 20 conversations after offset, each with the team member who answered last,
 * and hands it over on the main thread, where the loading row ends.
 */
class ConversationPageTask(
    private val viewModel: ConversationListViewModel,
    private val offset: Int,
    completion: Continuation<*>?
) : suspend () -> Unit {
    override suspend fun invoke() {
        val users = viewModel.details.replies
        try {
            val items = viewModel.conversationUseCase(SessionUseCase.ConversationsParam(20, offset)).map { conversation ->
                ConversationDetailItem(conversation, users.firstOrNull { it.id == conversation.lastParticipatingUserId })
            }
            withContext(viewModel.dispatcher.main) {
                viewModel.conversations.setValue(items)
            }
        } finally {
            withContext(viewModel.dispatcher.main) {
                viewModel.loadingMore.setValue(false)
            }
        }
    }
}

/**
 * Follows the SDK's events while the view model lives: 0 an updated conversation, 1 a new message,
 * 2 a read state.
 */
class ConversationEventTask(
    private val viewModel: ConversationListViewModel,
    completion: Continuation<*>?,
    private val kind: Int
) : suspend () -> Unit {
    override suspend fun invoke() {
        when (kind) {
            0 -> EventBus.events.filterIsInstance<UpdateConversationDetailEvent>().collect { viewModel.updatedConversation.setValue(it.data) }
            1 -> EventBus.events.filterIsInstance<NewMessageEvent>().collect { viewModel.updatedMessage.setValue(it.data) }
            else -> EventBus.events.filterIsInstance<ConversationHasReadEvent>().collect { viewModel.readEvent.setValue(it) }
        }
    }
}
