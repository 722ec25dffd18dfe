package app.conversation;

import app.callback.ValueCallback;
import app.chat.MergedLiveData;
import app.chat.conversation.ConversationStateLambda;
import app.generator.GeneratorCallback;

import androidx.lifecycle.E_2;

// Forwards each change to the target chosen by kind.
public final class ChangeObserver implements E_2 {
    public final int kind;
    public final Object target;

    /**
     * The target must match the type that kind selects. A mismatch fails with ClassCastException
     * on the first change.
     */
    public ChangeObserver(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void a(Object obj) {
        // Kinds 0–2 go to ConversationListUpdater and 3–4 go to ConversationStateLambda. Kind 5
        // goes to MergedLiveData and 6 to ValueCallback. Any other value goes to
        // GeneratorCallback.
        switch (this.kind) {
            case 0:
                ((ConversationListUpdater) this.target).b(obj);
                return;
            case 1:
                ((ConversationListUpdater) this.target).b(obj);
                return;
            case 2:
                ((ConversationListUpdater) this.target).b(obj);
                return;
            case 3:
                ((ConversationStateLambda) this.target).b(obj);
                return;
            case 4:
                ((ConversationStateLambda) this.target).b(obj);
                return;
            case 5:
                ((MergedLiveData) this.target).l(obj);
                return;
            case 6:
                ((ValueCallback) this.target).b(obj);
                return;
            default:
                ((GeneratorCallback) this.target).b(obj);
                return;
        }
    }
}
