package app.sync

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import retrofit2.Response

/**
 * Written from its callers in the visitor-chat SDK (SyncHelper): a call to a full address under the
 * client's base URL with params as its JSON body, as the suspend block that CallGuard runs.
 */
class SyncCoroutine(
    val dataSource: ApiClientHolder,
    val url: String,
    val params: HashMap<String, String>,
    val bodyObject: Any?
) : suspend () -> Response<Any> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(): Response<Any> =
        suspendCoroutineUninterceptedOrReturn<Any?> { dataSource.api.createConversation(url, params, it) } as Response<Any>
}
