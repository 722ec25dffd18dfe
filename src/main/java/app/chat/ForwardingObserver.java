package app.chat;

import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Written from its caller, MergedLiveData of kind 0: the one observer that it registers, which hands
 * a value set since the last delivery to each of the observers that it keeps.
 */
final class ForwardingObserver implements Observer {
    public final int kind;
    public final MergedLiveData liveData;

    ForwardingObserver(int kind, MergedLiveData liveData) {
        this.kind = kind;
        this.liveData = liveData;
    }

    @Override
    public void onChanged(Object value) {
        // A value is delivered once, to every kept observer; a later observer does not get it again.
        if (((AtomicBoolean) liveData.sourceMap).compareAndSet(true, false)) {
            for (Object observer : ((java.util.LinkedHashSet) liveData.source).toArray()) {
                ((Observer) observer).onChanged(value);
            }
        }
    }
}
