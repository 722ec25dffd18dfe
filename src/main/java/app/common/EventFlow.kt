package app.common

import app.events.EventBus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Written from its callers in the visitor-chat SDK: the EventBus's events as a flow.
 */
class EventFlow(val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        EventBus.events.collect(collector)
    }
}
