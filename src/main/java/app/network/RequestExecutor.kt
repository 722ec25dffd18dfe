package app.network

import app.errors.CallGuard
import retrofit2.Response

/**
 * Written from its callers in the visitor-chat SDK: runs one chat API call through CallGuard and
 * gives its body.
 */
object RequestExecutor {
    suspend fun run(block: suspend () -> Response<Any>): Any = CallGuard.invokeGuarded(block)
}
