/*
 * Turns the paged conversation listing into a suspending call by handing the raw continuation to
 * the API, and RangeCoroutine fixes one page and page size as a suspend block.
 */
package app.sync

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import retrofit2.Response

suspend fun rangeCallConversations(
    api: ConversationDataSource,
    page: Int,
    pageSize: Int,
): Any? {
    return suspendCoroutineUninterceptedOrReturn { api.api.listConversationsPage(page, pageSize, it) }
}

/**
 * The conversations call above as the suspend block that CallGuard runs.
 */
class RangeCoroutine(val api: ConversationDataSource, val page: Int, val pageSize: Int) : suspend () -> Response<Any> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(): Response<Any> = rangeCallConversations(api, page, pageSize) as Response<Any>
}
