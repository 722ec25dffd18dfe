package app.sync

suspend fun namedCallDownloadTranscript(
    api: ConversationDataSource,
    agentName: String,
): Any? {
    return api.api.downloadTranscript(agentName)
}

suspend fun namedCallWidgetConversation(
    api: ConversationDataSource,
    agentName: String,
): Any? {
    // The isEmail flag is always true here, whatever the caller wants.
    return api.api.getWidgetConversation(agentName, isEmail = true)
}
