package app.sync

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import retrofit2.Response

suspend fun paramCallMessages(
    api: ConversationDataSource,
    agentName: String,
    limit: Int,
    page: Int,
    action: String,
): Any? {
    // The arguments are forwarded in the order agentName, limit, page, action.
    return suspendCoroutineUninterceptedOrReturn { api.api.listMessages(agentName, limit, page, action, it) }
}

/**
 * The messages call above as the suspend block that CallGuard runs: count is sent as rows, flag as
 * offset and text as lastMessageDate.
 */
class ParamCoroutine(val dataSource: ConversationDataSource, val name: String, val count: Int, val flag: Int, val text: String) : suspend () -> Response<Any> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(): Response<Any> = paramCallMessages(dataSource, name, count, flag, text) as Response<Any>
}
