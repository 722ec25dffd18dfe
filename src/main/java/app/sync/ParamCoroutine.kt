package app.sync

suspend fun paramCallMessages(
    api: ConversationDataSource,
    agentName: String,
    limit: Int,
    page: Int,
    action: String,
): Any? {
    // The arguments are forwarded in the order agentName, limit, page, action.
    return api.api.listMessages(agentName, limit, page, action)
}
