package app.callback

import app.auth.AppStateObserver

/**
 * Written from its callers in the visitor-chat SDK: hands an app state event to the observer.
 */
class StateCallback(val kind: Int, private val observer: AppStateObserver) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        observer.onEvent(value)
    }
}
