package app.session

import app.core.SuspendLambdaBase
import app.model.Conversation
import app.network.RequestExecutor
import app.sync.AppSettingsDataSource
import app.sync.AuthDataSource
import app.sync.ConversationDataSource
import app.sync.StatusCoroutine

/**
 * Written from its callers in the visitor-chat SDK (MessengerSdk and its coroutines). Built three
 * ways: with the visitor's data source it sends the visitor's details, with two conversation use
 * cases it lists conversations, and with the session's source and updater it pings the session.
 */
class SessionUseCase private constructor(
    private val settings: AppSettingsDataSource?,
    private val userData: AuthDataSource?,
    private val conversations: ConversationUseCase?,
    private val unreadConversations: ConversationUseCase?,
    private val sessionUpdater: AuthSessionUpdater?
) : SuspendLambdaBase() {

    constructor(settings: AppSettingsDataSource, userData: AuthDataSource) :
        this(settings, userData, null, null, null)

    constructor(conversations: ConversationUseCase, unreadConversations: ConversationUseCase) :
        this(null, null, conversations, unreadConversations, null)

    constructor(settings: AppSettingsDataSource, sessionData: AuthDataSource, sessionUpdater: AuthSessionUpdater) :
        this(settings, sessionData, null, null, sessionUpdater)

    /** The visitor's details for the chat API's contact call; userId is the host app's id. */
    class UserDetailsParam(val userId: String, val details: HashMap<String, String>)

    /** Rows and offset of a conversations page. */
    class ConversationsParam(val rows: Int = 20, val offset: Int = 0)

    /**
     * Sends the visitor's details (first_name, last_name, email, user_id, user_hash) as its contact;
     * the chat API then knows the visitor by user_id.
     */
    suspend fun sendUserDetails(param: UserDetailsParam) {
        RequestExecutor.run(StatusCoroutine(ConversationDataSource(userData!!.api), param.details, null, 0))
    }

    /** The visitor's conversations, latest first. */
    suspend operator fun invoke(param: ConversationsParam): List<Conversation> = conversations!!(param)

    /** Pings the session: the visitor's pseudonym and e-mail come back into the settings. */
    suspend fun ping() {
        sessionUpdater!!.execute(null)
    }
}
