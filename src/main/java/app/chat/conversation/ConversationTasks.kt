package app.chat.conversation

import app.chat.ConversationHasReadEvent
import app.chat.UpdateConversationDetailEvent
import app.chat.UpdateConversationListEvent
import app.events.EventBus
import app.model.ConversationDetailItem
import app.session.SessionUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// Written from their callers (ConversationFragment): the conversation list's jobs.

/**
 * Loads the first page of the visitor's conversations, each with the team member who answered
 * last, and publishes it on the main thread; clearLoading also ends the progress.
 */
class LoadConversationsCoroutine(
    private val viewModel: ConversationViewModel2,
    private val clearLoading: Boolean,
    completion: Continuation<*>?
) : suspend () -> Unit {
    override suspend fun invoke() {
        val users = viewModel.details.replies
        val items = viewModel.conversationUseCase(SessionUseCase.ConversationsParam(20, 0)).map { conversation ->
            ConversationDetailItem(conversation, users.firstOrNull { it.id == conversation.lastParticipatingUserId })
        }
        @Suppress("UNCHECKED_CAST")
        val publish = PublishListCoroutine(viewModel, items, clearLoading, null) as suspend CoroutineScope.() -> Unit
        withContext(viewModel.dispatcher.main, publish)
    }
}

/**
 * Kind 0 reloads the list quietly; kinds 1 to 3 follow the SDK's events for as long as the view
 * model lives: an updated conversation is put first (1), a read state is applied (2), and a changed
 * list is loaded again (3).
 */
class ConversationTask(
    private val viewModel: ConversationViewModel2,
    completion: Continuation<*>?,
    private val kind: Int
) : suspend () -> Unit {
    override suspend fun invoke() {
        when (kind) {
            0 -> LoadConversationsCoroutine(viewModel, false, null)()
            1 -> EventBus.events.filterIsInstance<UpdateConversationDetailEvent>().collect { event ->
                apply(UpsertConversationCoroutine(viewModel, null), event)
            }
            2 -> EventBus.events.filterIsInstance<ConversationHasReadEvent>().collect { event ->
                apply(UpdateReadStateCoroutine(viewModel, null), event)
            }
            else -> EventBus.events.filterIsInstance<UpdateConversationListEvent>().collect {
                LoadConversationsCoroutine(viewModel, false, null)()
            }
        }
    }

    // The event coroutines never suspend: each edits the list and publishes it at once.
    @Suppress("UNCHECKED_CAST")
    private suspend fun apply(task: Any, event: Any) =
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> (task as (Any?, Any?) -> Any?).invoke(event, continuation) }
}
