package app.auth

import Ma.D_2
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
                D_2.e(EventFlow(3)) { value -> EventCollectLambda()(value) }
            }
            else -> throw NullPointerException()
        }
    }
}
