package app.component;

/**
 * Written from its callers: the SDK's activity component, holding the chat's state. One for the
 * process, so every chat screen reads the same state.
 */
public final class ChatComponent {
    public static final ChatComponent instance = new ChatComponent();

    public final ChatState chatState = new ChatState();

    /**
     * Whether the chat's screens are showing.
     */
    public static final class ChatState {
        public boolean visible;
    }
}
