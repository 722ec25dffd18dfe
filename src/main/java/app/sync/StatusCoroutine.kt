package app.sync

suspend fun statusPostContact(
    api: ConversationDataSource,
    request: HashMap<String, Any>,
): Any? {
    // The contact request map is forwarded unchanged, and the result is returned untyped.
    return api.api.postContact(request)
}

suspend fun statusReadConversation(
    api: ConversationDataSource,
    request: HashMap<String, Any>,
): Any? {
    return api.api.readConversation(request)
}
