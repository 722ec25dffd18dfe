package app.errors

import app.annotations.JsonName

// Written from its callers in the visitor-chat SDK: the errors of its chat API calls.

/**
 * How a call failed; CallGuard's codes 1, 2 and 3 are NETWORK, HTTP and UNKNOWN in that order.
 */
enum class ErrorType { NETWORK, HTTP, UNKNOWN }

/**
 * The error body that the chat API answers with: {"Status":"failure","Error":{"Code":..,"Message":..}}.
 */
class ErrorModel {
    @field:JsonName("Error")
    val error: ErrorDetail? = null

    val code: String get() = error?.code ?: ""
    val message: String get() = error?.message ?: ""
}

class ErrorDetail {
    @field:JsonName("Code")
    val code: String = ""
    @field:JsonName("Message")
    val message: String = ""
}

/**
 * A failed chat API call; errorBody is set when the server answered with an error body.
 */
open class ApiException(val type: ErrorType, val errorBody: ErrorModel?) :
    Exception(errorBody?.message ?: type.name)

/**
 * The ApiException that CallGuard throws, typed by its code (1 = I/O, 2 = error body, 3 = other).
 */
class GuardException(code: Int, errorBody: ErrorModel?) :
    ApiException(ErrorType.values()[code - 1], errorBody)

/**
 * The error that the SDK hands to its host app's callbacks.
 */
class MessengerError(val code: String, val message: String, val cause: Exception?) {
    companion object {
        @JvmField
        val GENERIC = MessengerError("", "Something went wrong. Please try again.", null)
    }
}
