package app.util

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import timber.log.Timber

/**
 * Written from its callers in the visitor-chat SDK: logs a failure of a coroutine it launched, so it
 * does not reach the host app's thread.
 */
class ErrorHandler(key: CoroutineContext.Key<CoroutineExceptionHandler>, val kind: Int) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Timber.e(exception, "MessengerSdk coroutine failed")
    }
}
