package app.conversation;

import app.chat.MergedLiveData;
import app.chat.conversation.ConversationStateLambda;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

// Forwards each change to the target chosen by kind.
public final class ChangeObserver implements Observer {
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
    public final void onChanged(Object obj) {
        // Kinds 0–2 go to ConversationListUpdater and 3–4 go to ConversationStateLambda. Kind 5
        // goes to MergedLiveData; 6 and any other value go to the target as a plain callback.
        switch (this.kind) {
            case 0:
                ((ConversationListUpdater) this.target).invoke(obj);
                return;
            case 1:
                ((ConversationListUpdater) this.target).invoke(obj);
                return;
            case 2:
                ((ConversationListUpdater) this.target).invoke(obj);
                return;
            case 3:
                ((ConversationStateLambda) this.target).invoke(obj);
                return;
            case 4:
                ((ConversationStateLambda) this.target).invoke(obj);
                return;
            case 5:
                ((MergedLiveData) this.target).setValue(obj);
                return;
            case 6:
                ((Function1) this.target).invoke(obj);
                return;
            default:
                ((Function1) this.target).invoke(obj);
                return;
        }
    }
}
