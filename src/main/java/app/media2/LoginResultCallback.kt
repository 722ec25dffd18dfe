package app.media2

import app.errors.MessengerError
import timber.log.Timber

/**
 * Written from its callers in the visitor-chat SDK (its plugin's login): the login outcome when the
 * host waits for none; it goes to the log. kind tells the callers' uses apart.
 */
class LoginResultCallback(val kind: Int) : LoginCallback {
    override fun onSuccess() {
        Timber.i("visitor logged in")
    }

    override fun onError(error: MessengerError) {
        Timber.w("visitor login failed: %s %s", error.code, error.message)
    }
}
