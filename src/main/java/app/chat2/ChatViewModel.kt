package app.chat2

import app.chat.MergedLiveData
import app.chat.MessageSendStatus
import app.config.ChatSettings
import app.coroutines.CoroutineContextProvider
import app.data.ConversationFactory
import app.session.ConversationFetcher
import app.data.MessageRepository
import app.data.MessagesRequest
import app.data.ProfileRepository
import app.data.RequestQueue
import app.data.UploadRequest
import app.message.FileAttachmentBlock
import app.message.FileBlockDataItem
import app.message.MessageItem
import app.message.toMessageItem
import app.model.Conversation
import app.model.User
import app.outgoing.OutgoingMessage
import app.outgoing.TextBlock
import app.socket.SocketController
import app.sync.AppSettingsDataSource
import app.sync.SyncCoroutine
import app.ui.BaseViewModel
import app.util.DateUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.io.File
import java.util.Locale
import java.util.UUID

/**
 * Stores and manages UI-related data
 */
class ChatViewModel(
	internal val appSettingsDataSource: AppSettingsDataSource,
	internal val coroutineContextProvider: CoroutineContextProvider,
	private val chatRepository: ConversationFetcher,
	private val messageRepository: MessageRepository,
	internal val profileRepository: ProfileRepository,
	private val conversationFactory: ConversationFactory,
	private val requestQueue: RequestQueue,
	private val fetchRepository: ConversationFactory,
	private val eventLog: RequestQueue,
	private val notifier: RequestQueue,
	private val socketController: SocketController,
	internal val statusRepository: RequestQueue,
	internal val userSyncRepository: ConversationFactory,
	private val localStore: RequestQueue
) : BaseViewModel(coroutineContextProvider) {
	private var deviceId: String? = null
	internal var passwordResetToken: String? = null
	private var emailAsked: Boolean = false
	private var sessionActive: Boolean = false
	private var pendingSync: Boolean = false
	private var pendingAction: PendingAction? = null

	private val config = lazy(ChatViewModelInit(this, 0))

	internal var messages: List<MessageItem> = emptyList()

	private val settingsHolder = lazy(ChatViewModelInit(this, 1))

	val loadingFlow: MergedLiveData<Any?> = MergedLiveData()
	val errorFlow: MergedLiveData<Any?> = MergedLiveData()
	val messagesFlow: MergedLiveData<List<MessageItem>> = MergedLiveData()
	val sessionFlow: MergedLiveData<Any?> = MergedLiveData()
	val messageUpdateFlow: MergedLiveData<MessageItem> = MergedLiveData()
	val dismissFlow: MergedLiveData<Any?> = MergedLiveData()
	val syncFlow: MergedLiveData<Any?> = MergedLiveData()
	val uploadFlow: MergedLiveData<Any?> = MergedLiveData()
	val readFlow: MergedLiveData<Any?> = MergedLiveData()
	val userFlow: MergedLiveData<User?> = MergedLiveData()
	val resetFlow: MergedLiveData<Unit?> = MergedLiveData()
	val notifyFlow: MergedLiveData<Unit?> = MergedLiveData()
	val retryFlow: MergedLiveData<Any?> = MergedLiveData()
	val cancelFlow: MergedLiveData<Any?> = MergedLiveData()
	val openFlow: MergedLiveData<Any?> = MergedLiveData()
	val hideFlow: MergedLiveData<Unit?> = MergedLiveData()
	val statusFlow: MergedLiveData<MessageSendStatus> = MergedLiveData()
	val showFlow: MergedLiveData<Unit?> = MergedLiveData()

	val settings: ChatSettings
		get() = settingsHolder.value as ChatSettings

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

	/**
	 * Status events are dropped entirely when the misc settings are absent or disabled.
	 */
	private fun emitWhenAvailable(event: MessageSendStatus) {
		val misc = settings.misc
		if (misc != null && misc.isEnabled) {
			statusFlow.setValue(event)
		}
	}

	private suspend fun uploadFile(file: File, message: MessageItem) {
		try {
			val conversation: OutgoingMessage = fetchRepository.upload(
				UploadRequest(
					file,
					message.conversationId
				)
			)
			val sentMessage: MessageItem = conversation.toMessageItem()
			// Stamped with the current UTC time on the device, not a time returned by the server.
			sentMessage.createdAt = DateUtils.formatDate(DateTime().withZone(DateTimeZone.UTC))
			// Throws if the uploaded message has no blocks; the catch below then takes the failure
			// path.
			val attachment = sentMessage.blocks.first()
			// Keep the local file path so the attachment can be shown without downloading it again
			if (attachment is FileAttachmentBlock) {
				attachment.data?.localPath = file.path
			} else if (attachment is FileBlockDataItem) {
				attachment.data?.localPath = file.path
			}
			// Send state 2 is also used for new text messages in sendTextMessage.
			sentMessage.sendState = 2
			withContext(coroutineContextProvider.main) {
				UploadSentCoroutine(this@ChatViewModel, sentMessage).run()
			}
			launchQuietly(
				SyncCoroutine(this, conversation, sentMessage, null, 4),
				Ka.c_2(sentMessage, this, 2)
			)
		} catch (e: Exception) {
			// Any exception, including one from the UI step above, lands here after a 100 ms pause
			// and marks the upload as failed.
			delay(100L)
			withContext(coroutineContextProvider.main) {
				UploadFailedCoroutine(message, file, this@ChatViewModel).run()
			}
		}
	}

	suspend fun loadMessages(conversationId: String, page: Int) {
		// Requests pages of 50 messages; the null argument is passed through as is.
		val response = messageRepository.getMessages(MessagesRequest(conversationId, null, 50, page))
		val list = ArrayList(response)
		// Must run before the list is handed to the UI so the email-asked flag is already set.
		markEmailAsked(list)
		withContext(coroutineContextProvider.main) {
			MessagesLoadedCoroutine(list, this@ChatViewModel).run()
		}
	}

	fun sendTextMessage(typedMessage: String) {
		val conversation: OutgoingMessage = conversationFactory.createMessage()
		val blocks = conversation.blocks
		blocks.add(
			TextBlock().apply {
				text = typedMessage
				type = "text"
			}
		)
		val message: MessageItem =
			conversation.toMessageItem().apply {
				createdAt = DateUtils.formatDate(DateTime().withZone(DateTimeZone.UTC))
				sendState = 2
			}
		val list = listOf(message)
		// Replaces the flow value with a one-item list holding only the new message, before the
		// send is attempted.
		messagesFlow.setValue(list)
		launchQuietly(
			SyncCoroutine(this, conversation, message, null, 4),
			Ka.c_2(message, this, 2)
		)
	}

	/**
	 * Chooses exactly one of three signals: hide (closed conversation still within its reopen
	 * window), notify (ask for email first) or show.
	 */
	fun handleNotificationPolicy(conversation: Conversation?) {
		var askEmail = false
		val show: Boolean
		// Only closed conversations with a non-empty close time are checked against the reopen
		// rules; every other case shows the composer.
		if (conversation != null && conversation.state != "open" && conversation.closedAt.length > 0) {
			// Reopening a closed conversation is configured separately for identified users and leads
			val reopenEnabled = if (appSettingsDataSource.isUserIdentified()) {
				appSettingsDataSource.cache.getConversationsSettings()?.reopenForUsers == true
			} else {
				appSettingsDataSource.cache.getConversationsSettings()?.reopenForLeads == true
			}
			if (!reopenEnabled) {
				show = true
			} else {
				var reopenUntil = DateUtils.parseDate(conversation.closedAt)
				val reopenPeriod = if (appSettingsDataSource.isUserIdentified()) {
					appSettingsDataSource.cache.getConversationsSettings()?.reopenPeriodForUsers?.toInt() ?: 0
				} else {
					appSettingsDataSource.cache.getConversationsSettings()?.reopenPeriodForLeads?.toInt() ?: 0
				}
				// Example: closed on day 10 with a period of 3 gives day 13; input stays hidden
				// until that moment passes. A missing period counts as 0.
				reopenUntil = reopenUntil.plusDays(reopenPeriod)
				show = reopenUntil.isBeforeNow
			}
		} else {
			show = true
		}
		if (show) {
			if (!appSettingsDataSource.isUserIdentified()) {
				val pref = settings.upfrontEmailCollection?.mode
				// Upfront email collection applies only to users who are not identified.
				if (pref == "always") {
					askEmail = true
				} else if (pref == "only_outside_of_office_hours") {
					val hasOfficeHours = settings.availability?.officeHours?.let { !it.isEmpty() }
					// Without any configured office hours the email is never asked in this mode.
					if (hasOfficeHours == true) {
						var withinOfficeHours = false
						val officeHours = settings.availability?.officeHours
						if (officeHours != null) {
							// Hours for today's weekday win over the generic weekdays/weekends entries
							val todayHours = officeHours.filter {
								it.day.equals(
									DateTime.now().dayOfWeek().asText.lowercase(Locale.ROOT),
									ignoreCase = true
								)
							}
							withinOfficeHours = todayHours.any { DateUtils.isNowBetween(it.openTime, it.closeTime) } ||
								officeHours.filter {
									// Weekend days match the "weekends" entry and all others
									// "weekdays"; either match, or today's named day, counts as
									// open.
									it.day == if (DateUtils.WEEKEND_DAYS.contains(DateTime.now().dayOfWeek)) "weekends" else "weekdays"
								}.any { DateUtils.isNowBetween(it.openTime, it.closeTime) }
						}
						askEmail = !withinOfficeHours
					}
				}
			}
			if (askEmail) {
				notifyFlow.setValue(null)
			} else {
				showFlow.setValue(null)
			}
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
				if (message.subtype == "email_asked") {
					emailAsked = true
					return
				}
			}
		}
	}
}
