package app.state;

/**
 * Written from its callers in the visitor-chat SDK (its plugin's logout): the visitor's contact state
 * held by the session; kind 0 is the state of a visitor not yet known as a contact.
 */
public final class ContactState {
    public final int kind;

    public ContactState(int kind) {
        this.kind = kind;
    }
}
