/*
 * Runs a suspending Retrofit call and returns its body when the response is successful and the
 * body is non-null; in every other case it throws a GuardException. The exception carries a
 * numeric type and, for server errors, the parsed ErrorModel. Coroutine cancellation is rethrown
 * unchanged so the caller's scope still cancels.
 */
package app.errors

import app.utils.GsonUtils
import com.google.gson.JsonParser
import retrofit2.Response
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

object CallGuard {

    val instance: CallGuard get() = this

    // Error types passed to GuardException: 1 = I/O failure, 2 = error body from the server, 3 = any other failure
    suspend fun <T> invokeGuarded(block: suspend () -> Response<T>): T {
        try {
            val response = block()
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    return body
                }
            }
            val errorBody = response.errorBody() ?: throw GuardException(3, null)
            val errorJson = JsonParser.parseString(errorBody.string()).asJsonObject
            val errorData: ErrorModel = GsonUtils.gson.fromJson(errorJson, ErrorModel::class.java)
            throw GuardException(2, errorData)
        } catch (e: Exception) {
            // The GuardException thrown in the try block is caught here too, so it is rethrown as
            // is; a JSON parse failure of the error body takes the else branch and becomes type 3.
            when (e) {
                is CancellationException -> throw e
                is IOException -> throw GuardException(1, null)
                is GuardException -> throw e
                else -> {
                    e.printStackTrace()
                    throw GuardException(3, null)
                }
            }
        }
    }
}
