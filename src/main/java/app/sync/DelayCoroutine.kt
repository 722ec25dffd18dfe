package app.sync

import app.waiting.Waiter

suspend fun delayCallConversations(
    api: ConversationDataSource,
): Any? {
    // The arguments 3, 0, false and true are fixed, so callers cannot change them.
    return api.api.listConversations(3, 0, false, true)
}

suspend fun delayCallWait(
    call: Waiter,
): Any? {
    return call.await()
}
