package app.sync

suspend fun serviceCallToken(
    api: AuthDataSource,
    request: HashMap<String, Any>,
): Any? {
    // The request map is passed through unchanged, and the raw result is returned untyped.
    return api.api.generateToken(request)
}

suspend fun servicePing(
    api: AuthDataSource,
    request: HashMap<String, Any>,
): Any? {
    return api.api.ping(request)
}
