package app.sync

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import retrofit2.Response

suspend fun statusPostContact(
    api: ConversationDataSource,
    request: HashMap<String, String>,
): Any? {
    // The contact request map is forwarded unchanged, and the result is returned untyped.
    return suspendCoroutineUninterceptedOrReturn { api.api.postContact(request, it) }
}

suspend fun statusReadConversation(
    api: ConversationDataSource,
    request: HashMap<String, String>,
): Any? {
    return suspendCoroutineUninterceptedOrReturn { api.api.readConversation(request, it) }
}

/**
 * One of the calls above as the suspend block that CallGuard runs: kind 0 the contact details, any
 * other the read state.
 */
class StatusCoroutine(val api: ConversationDataSource, val request: HashMap<String, String>, val completion: Any?, val kind: Int) : suspend () -> Response<Any> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(): Response<Any> =
        (if (kind == 0) statusPostContact(api, request) else statusReadConversation(api, request)) as Response<Any>
}
