package app.auth

import app.common.EventFlow
import app.events.EventBus

/**
 * Any flag other than 0 throws NullPointerException, so only StartupLambda(0) runs the collection.
 */
internal class StartupLambda(private val flagProvider: Int) {
    suspend operator fun invoke() {
        when (flagProvider) {
            0 -> {
                // Initialises the event bus before its flow is collected
                EventBus
                EventFlow(3).collect { value -> EventCollectLambda()(value) }
            }
            else -> throw NullPointerException()
        }
    }
}
