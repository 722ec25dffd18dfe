package app.handlers

import app.auth.AppStateObserver

/**
 * Written from its callers in the visitor-chat SDK: hands an app state update to the observer.
 */
class StateChangeHandler(private val observer: AppStateObserver) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        observer.onUpdate(value)
    }
}
