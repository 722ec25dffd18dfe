package app.chat2

import android.content.Context
import android.net.Uri
import app.chat.MergedLiveData
import app.chat.MessageSendStatus
import app.core.AppComponent
import app.coroutines.CoroutineContextProvider
import app.errors.CallGuard
import app.message.FileAttachmentBlock
import app.message.FileBlockDataItem
import app.message.MessageItem
import app.message.TextBlockDataItem
import app.model.Conversation
import app.model.ConversationDetailItem
import app.model.User
import app.request.RequestBlock
import app.sync.ConversationDataSource
import app.ui.BaseViewModel
import chat.request.MessageRequest
import chat.response.ConversationDetailRes
import chat.response.ConversationDetails
import chat.response.MessageListRes
import chat.response.SendMessageRes
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import response.UploadedFile
import retrofit2.Response
import java.io.File
import java.util.UUID
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Stores and manages UI-related data
 */
class ChatViewModel(
	coroutineContextProvider: CoroutineContextProvider
) : BaseViewModel(coroutineContextProvider) {
	internal val conversationDataSource: ConversationDataSource = AppComponent.component().conversationDataProvider.get()

	/** The conversation's id; a new conversation gets one on its first message. */
	@JvmField
	var deviceId: String? = null
	@JvmField
	var emailAsked: Boolean = false
	@JvmField
	var pendingSync: Boolean = false

	@JvmField
	var messages: List<MessageItem> = emptyList()

	/** Whether the visitor may attach files. */
	@JvmField
	@Suppress("UNCHECKED_CAST")
	val lazyScope: Lazy<Any?> = lazy(ChatStateProvider(this, 0) as () -> Any?)

	@JvmField val loadingFlow: MergedLiveData<Any?> = MergedLiveData()
	@JvmField val errorFlow: MergedLiveData<Any?> = MergedLiveData()
	@JvmField val messagesFlow: MergedLiveData<List<MessageItem>> = MergedLiveData()
	@JvmField val sessionFlow: MergedLiveData<Any?> = MergedLiveData()
	@JvmField val dismissFlow: MergedLiveData<MessageItem> = MergedLiveData()
	@JvmField val syncFlow: MergedLiveData<Any?> = MergedLiveData()
	@JvmField val uploadFlow: MergedLiveData<Any?> = MergedLiveData()
	@JvmField val readFlow: MergedLiveData<Any?> = MergedLiveData()
	@JvmField val userFlow: MergedLiveData<Any?> = MergedLiveData()
	@JvmField val resetFlow: MergedLiveData<Unit?> = MergedLiveData()
	@JvmField val notifyFlow: MergedLiveData<User?> = MergedLiveData()
	@JvmField val retryFlow: MergedLiveData<Any?> = MergedLiveData()
	@JvmField val cancelFlow: MergedLiveData<File> = MergedLiveData()
	@JvmField val openFlow: MergedLiveData<Unit?> = MergedLiveData()
	@JvmField val hideFlow: MergedLiveData<Unit?> = MergedLiveData()
	@JvmField val statusFlow: MergedLiveData<Any?> = MergedLiveData()
	@JvmField val showFlow: MergedLiveData<Unit?> = MergedLiveData()
	@JvmField val closeFlow: MergedLiveData<MessageSendStatus> = MergedLiveData()

	/** The widget's details as the last ping stored them. */
	val settings: ConversationDetails
		get() = session.conversationDetails ?: ConversationDetails()

	/**
	 * Lazily created once per view model instance; a new instance yields a new random id, so ids
	 * are not stable across restarts.
	 */
	internal fun deviceId(): String {
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString()
		}
		return deviceId!!
	}

	/** The conversation as the chat API has it now. */
	suspend fun loadConversation(conversationId: String): Conversation {
		val api = conversationDataSource.api
		val response = CallGuard.invokeGuarded {
			@Suppress("UNCHECKED_CAST")
			suspendCoroutineUninterceptedOrReturn<Any?> { api.getWidgetConversation(conversationId, false, it) } as Response<ConversationDetailRes>
		}
		return response.conversations
	}

	/** A reload (page 0 again) replaces the rows it holds by id, as a pushed message does, instead of adding a page. */
	suspend fun loadMessages(conversationId: String, page: Int, reload: Boolean = false) {
		// Requests pages of 50 messages from the given offset, newest first.
		val api = conversationDataSource.api
		val response = CallGuard.invokeGuarded {
			@Suppress("UNCHECKED_CAST")
			suspendCoroutineUninterceptedOrReturn<Any?> { api.listMessages(conversationId, 50, page, "", it) } as Response<MessageListRes>
		}
		val list = ArrayList(response.messageList)
		// Must run before the list is handed to the UI so the email-asked flag is already set.
		markEmailAsked(list)
		// The visitor's contact is cached once, from the first message that names one.
		if (!session.isContactCached()) {
			list.firstOrNull { it.contactId.isNotEmpty() }?.let { session.cacheContact(it.contactId, it.contactEmail, it.contactName) }
		}
		withContext(dispatcher.main) {
			if (reload) sessionFlow.setValue(list.reversed()) else errorFlow.setValue(list)
		}
	}

	/**
	 * Shows the message at once and sends it; a failed send is reported as an error.
	 */
	fun sendTextMessage(typedMessage: String) {
		val message = MessageItem().apply {
			id = UUID.randomUUID().toString()
			conversationId = deviceId()
			messageType = "comment"
			messageSummary = typedMessage
			contactName = senderName()
			blockData.add(TextBlockDataItem().apply { text = typedMessage })
			createdDate = DateTime().withZone(DateTimeZone.UTC).toString()
		}
		// Replaces the flow value with a one-item list holding only the new message, before the
		// send is attempted.
		messagesFlow.setValue(listOf(message))
		@Suppress("UNCHECKED_CAST")
		launchQuietly(SendTextJob(this, deviceId(), message) as (Any?) -> Any?, app.ui.ErrorCallback(this, 0))
	}

	/** The name that the visitor's messages go out under: its contact's, else its pseudonym. */
	private fun senderName(): String = session.getCurrentContact()?.name ?: session.getPseudoName()

	/** Takes up the document that the visitor picked in the system's picker. */
	fun importDocument(context: Context, uri: Uri) {
		@Suppress("UNCHECKED_CAST")
		launchQuietly(suspend { DocumentImporter(context, uri, this).run() } as (Any?) -> Any?, app.ui.ErrorCallback(this, 0))
	}

	/** The copied files of failed uploads, by message id, which a retry uploads again. */
	private val failedUploads = HashMap<String, File>()

	/** Sends a message that failed once again; a failed upload (revision 5) uploads its file again. */
	fun resend(message: MessageItem) {
		val file = failedUploads.remove(message.id)
		if (message.revision == 5 && file != null) {
			message.revision = 2
			dismissFlow.setValue(message)
			@Suppress("UNCHECKED_CAST")
			launchQuietly(suspend { uploadFile(file, message) } as (Any?) -> Any?, app.ui.ErrorCallback(this, 0))
			return
		}
		@Suppress("UNCHECKED_CAST")
		launchQuietly(SendTextJob(this, deviceId(), message) as (Any?) -> Any?, app.ui.ErrorCallback(this, 0))
	}

	/** The chat API's send call for one message of the visitor. */
	suspend fun send(conversationId: String, message: MessageItem) {
		val request = MessageRequest()
		request.setId(message.id)
		request.setSenderName(message.contactName)
		request.blocks.add(RequestBlock().apply { setText(message.messageSummary) })
		val api = conversationDataSource.api
		// The agent falls back to an empty string when the "http.agent" system property is unset.
		val agent = System.getProperty("http.agent").orEmpty()
		CallGuard.invokeGuarded {
			@Suppress("UNCHECKED_CAST")
			suspendCoroutineUninterceptedOrReturn<Any?> { api.sendMessage(agent, "1.0.16", conversationId, request, it) } as Response<SendMessageRes>
		}
	}

	/**
	 * Uploads the picked file through the chat API and sends it as a message with its file block;
	 * the pending message then shows the uploaded file. A failed upload or send shows its notice.
	 */
	suspend fun uploadFile(file: File, message: MessageItem) {
		try {
			val api = conversationDataSource.api
			val block = message.blockData.first()
			val data = (if (block is FileBlockDataItem) block.fileAttachmentData else (block as FileAttachmentBlock).fileAttachmentData)!!
			val part = MultipartBody.Part.createFormData("file", file.name, RequestBody.create(MediaType.parse(data.contentType), file))
			val uploaded = CallGuard.invokeGuarded {
				@Suppress("UNCHECKED_CAST")
				suspendCoroutineUninterceptedOrReturn<Any?> { api.uploadFile(true, part, it) } as Response<UploadedFile>
			}
			data.id = uploaded.path
			data.url = uploaded.url
			val request = MessageRequest()
			request.setId(message.id)
			request.setSenderName(senderName())
			request.blocks.add(RequestBlock().apply {
				setType(block.blockType.value)
				setFileAttachmentData(data)
			})
			val agent = System.getProperty("http.agent").orEmpty()
			CallGuard.invokeGuarded {
				@Suppress("UNCHECKED_CAST")
				suspendCoroutineUninterceptedOrReturn<Any?> { api.sendMessage(agent, "1.0.16", deviceId(), request, it) } as Response<SendMessageRes>
			}
			block.isHidden = false
			message.revision = 1
			withContext(dispatcher.main) {
				dismissFlow.setValue(message)
			}
		} catch (e: Exception) {
			// Revision 5 marks the message as failed.
			message.revision = 5
			failedUploads[message.id] = file
			withContext(dispatcher.main) {
				dismissFlow.setValue(message)
				syncFlow.setValue(file)
			}
		}
	}

	/**
	 * Chooses exactly one of three signals: a closed conversation shows its closed notice, a visitor
	 * who is not identified is asked for name and e-mail first when the widget always collects them
	 * upfront, any other (or none) shows the composer.
	 */
	fun handleNotificationPolicy(conversation: Conversation?) {
		if (conversation != null && conversation.status != "open" && conversation.status.isNotEmpty()) {
			openFlow.setValue(null)
		} else if (!session.isUserIdentified() && settings.upfrontEmailCollection?.frequency == "always") {
			// Upfront email collection applies only to users who are not identified.
			showFlow.setValue(null)
		} else {
			hideFlow.setValue(null)
		}
	}

	/**
	 * Sets the flag on the first "email_asked" message and stops scanning; it is never reset to
	 * false here.
	 */
	fun markEmailAsked(messages: ArrayList<MessageItem>) {
		if (messages.isNotEmpty()) {
			val iterator = messages.iterator()
			while (iterator.hasNext()) {
				val message = iterator.next()
				if (message.messageType == "email_asked") {
					emailAsked = true
					return
				}
			}
		}
	}

	/** The conversation screen's header item now. */
	fun currentItem(): ConversationDetailItem? = loadingFlow.value as ConversationDetailItem?
}
