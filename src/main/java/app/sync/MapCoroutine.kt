package app.sync

suspend fun mapCallRating(
    api: ConversationDataSource,
    conversationId: String,
    request: HashMap<String, Any>,
): Any? {
    // The conversation id and request map are passed through unchanged, with no validation.
    return api.api.postRating(conversationId, request)
}

suspend fun mapCallRemark(
    api: ConversationDataSource,
    conversationId: String,
    request: HashMap<String, Any>,
): Any? {
    return api.api.postRemark(conversationId, request)
}
