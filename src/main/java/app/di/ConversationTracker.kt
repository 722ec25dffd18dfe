package app.di

/**
 * Written from its callers in the visitor-chat SDK (its plugin's push handling): which conversation
 * the visitor has open; a push alerts only while none is.
 */
class ConversationTracker {
    class State {
        var openConversation: String? = null
    }

    val state = State()
}
