package app.sync

suspend fun rangeCallConversations(
    api: ConversationDataSource,
    page: Int,
    pageSize: Int,
): Any? {
    // Page and pageSize are passed through without any range check.
    return api.api.listConversationsPage(page, pageSize)
}
