/*
 * Wraps another collector and applies one of several forwarding rules, chosen by an index fixed at
 * construction. Most branches act as type filters: a value reaches the delegate only if it is one
 * particular chat event type, and anything else is dropped without error. Index 1 unwraps an
 * InstanceManager state, forwarding a DeviceUpdate's value and throwing for every other state.
 * Index 2 forwards only the key set of a StateMap. Any index outside 0 to 19 uses the final
 * branch, which filters for ConversationHasReadEvent.
 */
package app.auth

import app.chat.ConversationHasReadEvent
import app.chat.ConversationHasSeenEvent
import app.chat.ConversationRatingChangeEvent
import app.chat.ConversationRemarkChangeEvent
import app.chat.ConversationStatusUpdateEvent
import app.chat.DeleteMessageEvent
import app.chat.EmptyEvent
import app.chat.NewMessageEvent
import app.chat.TypingMessageEvent
import app.chat.UpdateConversationDetailEvent
import app.chat.UpdateConversationListEvent
import app.chat.UserAvailabilityEvent
import app.data.StateMap
import app.device.ActiveState
import app.device.DeviceUpdate
import app.device.InitialState
import app.device.InstanceManager
import app.device.MediaSourceEventListener
import app.flow.Collector
import app.remote.RemoteFailure

/**
 * Both fields are set once. caseIndex is read again on every emit, so one instance always applies
 * the same rule to each value it receives.
 */
class CoroutineDispatcher(
    val delegate: Collector<Any?>,
    val caseIndex: Int
) : Collector<Any?> {
    /**
     * Nothing is buffered: the call suspends only while delegate.emit suspends, and a filtered-out
     * value returns at once.
     */
    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            0 -> {
                // The is check fails for null, so with index 0 a null or any non-NewMessageEvent
                // value is silently skipped.
                if (value is NewMessageEvent) {
                    delegate.emit(value)
                    return
                }
                return
            }

            1 -> {
                // Unlike the filter branches, this cast requires the value to be an
                // InstanceManager, so null or any other type throws instead of being skipped.
                val instanceManager = value as InstanceManager
                if (instanceManager is MediaSourceEventListener) {
                    // The failure state is checked first, so its stored throwable reaches the
                    // collector unchanged.
                    throw instanceManager.throwable
                }
                if (instanceManager is DeviceUpdate) {
                    // The wrapped value is emitted, not the DeviceUpdate itself; this is the only
                    // path in this branch that sends anything downstream.
                    delegate.emit(instanceManager.value)
                    return
                } else if (instanceManager is InitialState || instanceManager is ActiveState) {
                    // InitialState or ActiveState arriving here counts as an internal error rather
                    // than data.
                    throw IllegalStateException(
                        "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542"
                    )
                } else {
                    // Any other InstanceManager subtype ends collection with RemoteFailure.
                    throw RemoteFailure()
                }
            }

            2 -> {
                // The StateMap must not be null. For example, if map() returns entries under keys
                // a and b, the delegate receives the set {a, b} and never the values.
                delegate.emit((value as StateMap).map().keys)
                return
            }

            3 -> {
                // Index 3 passes on only UpdateConversationListEvent.
                if (value is UpdateConversationListEvent) {
                    delegate.emit(value)
                    return
                }
                return
            }

            4 -> {
                if (value is NewMessageEvent) {
                    delegate.emit(value)
                    return
                }
                return
            }

            5 -> {
                if (value is ConversationHasSeenEvent) {
                    delegate.emit(value)
                    return
                }
                return
            }

            6 -> {
                if (value is ConversationStatusUpdateEvent) {
                    delegate.emit(value)
                    return
                }
                return
            }

            7 -> {
                if (value is UpdateConversationDetailEvent) {
                    delegate.emit(value)
                    return
                }
                return
            }

            8 -> {
                if (value is ConversationRatingChangeEvent) {
                    delegate.emit(value)
                    return
                }
                return
            }

            9 -> {
                if (value is ConversationRemarkChangeEvent) {
                    delegate.emit(value)
                    return
                }
                return
            }

            10 -> {
                if (value is DeleteMessageEvent) {
                    delegate.emit(value)
                    return
                }
                return
            }

            11 -> {
                if (value is TypingMessageEvent) {
                    delegate.emit(value)
                    return
                }
                return
            }

            12 -> {
                if (value is EmptyEvent) {
                    delegate.emit(value)
                    return
                }
                return
            }

            13 -> {
                if (value is UserAvailabilityEvent) {
                    delegate.emit(value)
                    return
                }
                return
            }

            14 -> {
                if (value is ConversationHasReadEvent) {
                    delegate.emit(value)
                    return
                }
                return
            }

            15 -> {
                // Index 15 applies the same filter as index 7, just as 18 does; 16 and 19 match
                // index 10, and 17 matches index 14.
                if (value is UpdateConversationDetailEvent) {
                    delegate.emit(value)
                    return
                }
                return
            }

            16 -> {
                if (value is DeleteMessageEvent) {
                    delegate.emit(value)
                    return
                }
                return
            }

            17 -> {
                if (value is ConversationHasReadEvent) {
                    delegate.emit(value)
                    return
                }
                return
            }

            18 -> {
                if (value is UpdateConversationDetailEvent) {
                    delegate.emit(value)
                    return
                }
                return
            }

            19 -> {
                if (value is DeleteMessageEvent) {
                    delegate.emit(value)
                    return
                }
                return
            }

            else -> {
                // This branch also catches negative indexes, so a value is forwarded only if it is
                // a ConversationHasReadEvent.
                if (value is ConversationHasReadEvent) {
                    delegate.emit(value)
                    return
                }
                return
            }
        }
    }
}
