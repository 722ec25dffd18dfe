package app.events

import timber.log.Timber

// Written from their callers in the visitor-chat SDK (SyncHelper.logEvent): its event log.

/** The event log in use. */
object EventTrackerRegistry {
    val current: EventTrackerImpl get() = EventTrackerImpl.instance
}

/** Keeps the events logged in this process and writes each to the log. */
class EventTrackerImpl {
    val events = ArrayList<Pair<String, Map<String, String>>>()

    fun logEvent(name: String, params: Map<String, String>) {
        events.add(name to params)
        Timber.i("event %s %s", name, params)
    }

    companion object {
        val instance = EventTrackerImpl()
    }
}
