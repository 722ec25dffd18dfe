package app.events

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Written from its callers in the visitor-chat SDK: its in-process events (new message, typing,
 * conversation updates), which its startup collects.
 */
object EventBus {
    private val flow = MutableSharedFlow<Any?>(extraBufferCapacity = 64)

    val events: SharedFlow<Any?> get() = flow

    fun post(event: Any?) {
        flow.tryEmit(event)
    }
}
