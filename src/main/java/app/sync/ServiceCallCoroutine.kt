package app.sync

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import retrofit2.Response

suspend fun serviceCallToken(
    api: AuthDataSource,
    request: HashMap<String, String>,
): Any? {
    // The request map is passed through unchanged, and the raw result is returned untyped.
    return suspendCoroutineUninterceptedOrReturn { api.api.generateToken(request, it) }
}

suspend fun servicePing(
    api: AuthDataSource,
    request: HashMap<String, String>,
): Any? {
    return suspendCoroutineUninterceptedOrReturn { api.api.ping(request, it) }
}

/**
 * One of the calls above as the suspend block that CallGuard runs: kind 0 the widget token, any
 * other the ping.
 */
class ServiceCallCoroutine(val api: AuthDataSource, val request: HashMap<String, String>, val completion: Any?, val kind: Int) : suspend () -> Response<Any> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(): Response<Any> =
        (if (kind == 0) serviceCallToken(api, request) else servicePing(api, request)) as Response<Any>
}
