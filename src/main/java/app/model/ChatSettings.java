package app.model;

/**
 * Written from its callers in the visitor-chat SDK (its plugin's logout): the chat settings held by
 * the session; kind 0 is the settings before any are loaded.
 */
public final class ChatSettings {
    public final int kind;

    public ChatSettings(int kind) {
        this.kind = kind;
    }
}
