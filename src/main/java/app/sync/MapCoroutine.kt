/*
 * Adapts the rating and remark posts into suspending calls by passing the raw continuation to each
 * API method, and MapCoroutine wraps one of them as a suspend block that returns a Response.
 */
package app.sync

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import retrofit2.Response

suspend fun mapCallRating(
    api: ConversationDataSource,
    conversationId: String,
    request: HashMap<String, String>,
): Any? {
    return suspendCoroutineUninterceptedOrReturn { api.api.postRating(conversationId, request, it) }
}

suspend fun mapCallRemark(
    api: ConversationDataSource,
    conversationId: String,
    request: HashMap<String, String>,
): Any? {
    return suspendCoroutineUninterceptedOrReturn { api.api.postRemark(conversationId, request, it) }
}

/**
 * One of the calls above as the suspend block that CallGuard runs: kind 0 the rating, any other the
 * remark.
 */
class MapCoroutine(val api: ConversationDataSource, val conversationId: String, val request: HashMap<String, String>, val completion: Any?, val kind: Int) : suspend () -> Response<Any> {
    /**
     * Only the type argument goes unchecked; a result that is not a Response still throws at this
     * cast.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(): Response<Any> =
        (if (kind == 0) mapCallRating(api, conversationId, request) else mapCallRemark(api, conversationId, request)) as Response<Any>
}
