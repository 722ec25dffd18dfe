package app.auth

import androidx.lifecycle.MutableLiveData
import app.events.EventBus

/**
 * Written from its callers in the visitor-chat SDK (MessengerSdk): the app-wide state that the SDK
 * observes for the whole process. An event posted on events goes on to the SDK's EventBus; the last
 * update is kept.
 */
class AppStateObserver {
    class State {
        val events = MutableLiveData<Any?>()
        val updates = MutableLiveData<Any?>()
    }

    val state = State()
    var lastUpdate: Any? = null

    fun onEvent(value: Any?) {
        EventBus.post(value)
    }

    fun onUpdate(value: Any?) {
        lastUpdate = value
    }
}
