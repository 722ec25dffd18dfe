package app.auth

import android.app.Activity
import android.app.Application
import android.os.Bundle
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

/**
 * Written from its callers in the visitor-chat SDK (MessengerSdk): the activity callbacks that the
 * SDK registers once on the host application; they keep the activity in front.
 */
class LifecycleRegistration(val application: Application) {
    var registered = false
    var currentActivity: Activity? = null

    val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {
            currentActivity = activity
        }
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {
            if (activity == currentActivity) {
                currentActivity = null
            }
        }
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
