package app.sync

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import retrofit2.Response

suspend fun namedCallDownloadTranscript(
    api: ConversationDataSource,
    agentName: String,
): Any? {
    return suspendCoroutineUninterceptedOrReturn { api.api.downloadTranscript(agentName, it) }
}

suspend fun namedCallWidgetConversation(
    api: ConversationDataSource,
    agentName: String,
): Any? {
    // The isEmail flag is always true here, whatever the caller wants.
    return suspendCoroutineUninterceptedOrReturn { api.api.getWidgetConversation(agentName, true, it) }
}

/**
 * One of the calls above as the suspend block that CallGuard runs: kind 0 the transcript, any other
 * the conversation's detail.
 */
class NamedCallCoroutine(val api: ConversationDataSource, val name: String, val completion: Any?, val kind: Int) : suspend () -> Response<Any> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(): Response<Any> =
        (if (kind == 0) namedCallDownloadTranscript(api, name) else namedCallWidgetConversation(api, name)) as Response<Any>
}
