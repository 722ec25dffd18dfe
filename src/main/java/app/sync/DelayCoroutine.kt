/*
 * Bridges the listConversations callback API into a suspension through the raw continuation, and
 * awaits a Deferred's result.
 */
package app.sync

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Deferred

suspend fun delayCallConversations(
    api: ConversationDataSource,
): Any? {
    return suspendCoroutineUninterceptedOrReturn { api.api.listConversations(3, 0, false, true, it) }
}

suspend fun delayCallWait(
    call: Deferred<*>,
): Any? {
    return call.await()
}
