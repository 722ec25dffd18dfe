package app.chat2

import android.util.Base64
import app.chat.ConversationHasSeenEvent
import app.chat.ConversationRatingChangeEvent
import app.chat.ConversationRemarkChangeEvent
import app.chat.ConversationStatusUpdateEvent
import app.chat.DeleteMessageEvent
import app.chat.NewMessageEvent
import app.chat.TypingMessageEvent
import app.chat.UpdateConversationDetailEvent
import app.chat.UserAvailabilityEvent
import app.core.AppComponent
import app.errors.CallGuard
import app.events.EventBus
import app.model.ConversationDetailItem
import chat.response.ConversationDetailRes
import chat.response.DownloadTranscriptRes
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.withContext
import retrofit2.Response
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * ChatViewModel's jobs by caseIndex: 0 fetches the conversation's transcript into the cache and
 * hands the file over to be opened, 1 tells the chat API that the visitor read the conversation;
 * 2 to 11 follow the SDK's events for the open conversation as long as the view model lives.
 */
public class FileFetchJob(
    private val chatViewModel: ChatViewModel,
    completion: Continuation<*>?,
    private val caseIndex: Int,
) : suspend () -> Unit {
    /**
     * Runs exactly one branch per call. caseIndex values above 10, and any negative value, fall
     * through to the availability branch rather than being rejected.
     */
    override suspend fun invoke() {
        val vm = chatViewModel
        when (caseIndex) {
            0 -> {
                val id = vm.deviceId()
                val api = vm.conversationDataSource.api
                val response = CallGuard.invokeGuarded {
                    @Suppress("UNCHECKED_CAST")
                    suspendCoroutineUninterceptedOrReturn<Any?> { api.downloadTranscript(id, it) } as Response<DownloadTranscriptRes>
                }
                val context = AppComponent.component().contextProvider.get()
                val file = File(context.cacheDir, "transcript-$id.txt")
                file.writeBytes(Base64.decode(response.data, Base64.DEFAULT))
                // The file is written on the calling dispatcher, and only handing it over runs on
                // Main.
                withContext(vm.dispatcher.main) {
                    vm.cancelFlow.setValue(file)
                }
            }
            1 -> {
                val api = vm.conversationDataSource.api
                CallGuard.invokeGuarded {
                    @Suppress("UNCHECKED_CAST")
                    suspendCoroutineUninterceptedOrReturn<Any?> {
                        api.readConversation(mapOf("conversation_id" to vm.deviceId()), it)
                    } as Response<ConversationDetailRes>
                }
            }
            2 -> EventBus.events.filterIsInstance<NewMessageEvent>().collect { event ->
                // A new message of this conversation ends the agent's typing row.
                if (event.data.conversationId == vm.deviceId) {
                    vm.resetFlow.setValue(null)
                    vm.sessionFlow.setValue(listOf(event.data))
                }
            }
            3 -> EventBus.events.filterIsInstance<TypingMessageEvent>().collect { event ->
                if (event.typingMessage.conversationId == vm.deviceId) {
                    val user = vm.currentItem()?.user
                    if (user != null) {
                        vm.notifyFlow.setValue(user)
                        DelayedResetCoroutine(vm).run()
                    }
                }
            }
            4 -> EventBus.events.filterIsInstance<ConversationStatusUpdateEvent>().collect { event ->
                val conversation = vm.currentItem()?.conversations
                if (conversation != null && event.conversationId == conversation.id) {
                    conversation.setStatus(event.status)
                    vm.handleNotificationPolicy(conversation)
                }
            }
            5 -> EventBus.events.filterIsInstance<DeleteMessageEvent>().collect { event ->
                vm.dismissFlow.setValue(event.data)
            }
            6 -> EventBus.events.filterIsInstance<ConversationRatingChangeEvent>().collect { event ->
                if (event.conversationId == vm.deviceId) {
                    vm.currentItem()?.conversations?.setRating(event.rating)
                    vm.userFlow.setValue(event.rating)
                }
            }
            7 -> EventBus.events.filterIsInstance<ConversationRemarkChangeEvent>().collect { event ->
                if (event.conversationId == vm.deviceId) {
                    vm.currentItem()?.conversations?.setRemark(event.remark)
                    vm.statusFlow.setValue(event.remark)
                }
            }
            8 -> EventBus.events.filterIsInstance<ConversationHasSeenEvent>().collect { event ->
                if (event.conversationId == vm.deviceId) {
                    vm.currentItem()?.conversations?.setUserHasRead(event.userHasSeen)
                    vm.statusFlow.setValue(event.userHasSeen)
                }
            }
            9, 10 -> EventBus.events.filterIsInstance<UpdateConversationDetailEvent>().collect { event ->
                val item: ConversationDetailItem = event.data
                if (item.conversations != null && item.conversations.id == vm.deviceId) {
                    vm.loadingFlow.setValue(item)
                }
            }
            else -> EventBus.events.filterIsInstance<UserAvailabilityEvent>().collect {
                // The header reads the agent's availability again.
                vm.loadingFlow.setValue(vm.currentItem())
            }
        }
    }
}

/**
 * Loads the open conversation's state and its newest page of messages.
 */
class ConversationLoadJob(
    private val conversationId: String,
    private val viewModel: ChatViewModel,
    completion: Continuation<*>?
) : suspend () -> Unit {
    override suspend fun invoke() {
        val conversation = viewModel.loadConversation(conversationId)
        val user = viewModel.settings.replies.firstOrNull { it.id == conversation.lastParticipatingUserId }
        withContext(viewModel.dispatcher.main) {
            viewModel.loadingFlow.setValue(ConversationDetailItem(conversation, user))
            viewModel.handleNotificationPolicy(conversation)
        }
        viewModel.loadMessages(conversationId, 0)
    }
}

/**
 * Sends one message of the visitor; a new conversation is made by its first message.
 */
class SendTextJob(
    private val viewModel: ChatViewModel,
    private val conversationId: String,
    private val message: app.message.MessageItem
) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.send(conversationId, message)
    }
}

/**
 * Kind 4 follows the SDK's list-changed event (the chat API's data changed while the socket was
 * away) and loads the open conversation's newest page again; ref keeps the conversation last
 * synced.
 */
class SyncJob(
    private val viewModel: ChatViewModel,
    private val ref: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
    completion: Continuation<*>?,
    private val kind: Int
) : suspend () -> Unit {
    override suspend fun invoke() {
        EventBus.events.filterIsInstance<app.chat.UpdateConversationListEvent>().collect {
            val id = viewModel.deviceId
            if (id != null) {
                ref.element = id
                @Suppress("UNCHECKED_CAST")
                viewModel.launchQuietly(suspend { viewModel.loadMessages(id, 0, true) } as (Any?) -> Any?, app.chat.conversation.IgnoreErrorLambda.instance)
            }
        }
    }
}

/**
 * The e-mail form's answer: the visitor's name and e-mail reach the chat API as its contact; the
 * screen's own form (inRow false) then gives way to the composer, a message row's form is drawn
 * again as answered.
 */
class CreateConversationLambda(
    private val viewModel: ChatViewModel,
    private val email: String,
    private val name: String,
    private val inRow: Boolean,
    completion: Continuation<*>?
) : suspend () -> Unit {
    override suspend fun invoke() {
        val api = viewModel.conversationDataSource.api
        CallGuard.invokeGuarded {
            @Suppress("UNCHECKED_CAST")
            suspendCoroutineUninterceptedOrReturn<Any?> {
                api.postContact(mapOf("name" to name, "email" to email), it)
            } as Response<Unit>
        }
        viewModel.session.setEmail(email)
        withContext(viewModel.dispatcher.main) {
            viewModel.emailAsked = true
            if (inRow) {
                viewModel.retryFlow.setValue(email)
            } else {
                viewModel.hideFlow.setValue(null)
            }
        }
    }
}

/**
 * Sets the open conversation's rating or remark (key) on the chat API.
 */
class ConversationUpdateJob(
    private val viewModel: ChatViewModel,
    private val key: String,
    private val value: String
) : suspend () -> Unit {
    override suspend fun invoke() {
        val api = viewModel.conversationDataSource.api
        val id = viewModel.deviceId()
        CallGuard.invokeGuarded {
            @Suppress("UNCHECKED_CAST")
            suspendCoroutineUninterceptedOrReturn<Any?> {
                if (key == "rating") api.postRating(id, mapOf(key to value), it) else api.postRemark(id, mapOf(key to value), it)
            } as Response<Unit>
        }
    }
}
