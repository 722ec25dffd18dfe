package app.media2

import app.errors.MessengerError

/**
 * Written from its callers in the visitor-chat SDK: the host app's login outcome.
 */
interface LoginCallback {
    fun onSuccess()

    fun onError(error: MessengerError)
}
