package app.core

import app.auth.MessengerSdk
import app.di.MessengerComponent

/**
 * Written from its callers in the visitor-chat SDK: the component that MessengerSdk built.
 */
object AppComponent {
    @JvmStatic
    fun component(): MessengerComponent =
        MessengerSdk.appComponent ?: throw IllegalStateException("MessengerSdk is not configured")

    @JvmStatic
    fun instance(): MessengerComponent = component()

    @JvmStatic
    fun getInstance(): MessengerComponent = component()
}
