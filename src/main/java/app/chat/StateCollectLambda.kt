/*
 * Each collect call hands the stored Event to EventDispatcher.defaultConfig.dispatch.
 */
package app.chat

import app.ui.helpers.Event

class StateCollectLambda(private val source: Event) {
    suspend fun collect() {
        EventDispatcher.defaultConfig.dispatch(source)
    }
}
