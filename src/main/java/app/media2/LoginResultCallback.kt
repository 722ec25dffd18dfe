package app.media2

import app.errors.MessengerError
import io.flutter.plugin.common.MethodChannel
import timber.log.Timber

/**
 * Written from its callers in the visitor-chat SDK (its plugin's login): the login outcome goes to
 * the log and answers the Dart call's result, true or false. kind tells the callers' uses apart.
 */
class LoginResultCallback(val kind: Int, private val result: MethodChannel.Result) : LoginCallback {
    override fun onSuccess() {
        Timber.i("visitor logged in")
        result.success(true)
    }

    override fun onError(error: MessengerError) {
        Timber.w("visitor login failed: %s %s", error.code, error.message)
        result.success(false)
    }
}
