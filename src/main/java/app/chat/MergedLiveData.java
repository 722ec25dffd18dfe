/*
 * The constructor fixes kind: the no-argument form gives 0 and the one-argument form gives 1. The
 * same fields hold different types depending on kind, so each override switches on kind before
 * casting them. For kind 1, addSource replaces the mirrored source, and getValue returns the
 * stored default until a source exists.
 */
package app.chat;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import java.util.LinkedHashSet;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kind 0 forwards values to its observers through one shared observer;
 * kind 1 mirrors a single, replaceable source and falls back to a default value.
 */
public final class MergedLiveData<T> extends MediatorLiveData<T> {

    /**
     * 0 for the observer-forwarding form, 1 for the single-source form with a default value. Set
     * once per constructor.
     */
    public final int kind;
    /**
     * Kind 0 holds an AtomicBoolean; kind 1 leaves its sources to MediatorLiveData.
     */
    public Object sourceMap;
    /**
     * Kind 0 holds the LinkedHashSet of outside observers. Kind 1 holds the current mirrored
     * LiveData, or null before the first addSource.
     */
    public Object source;

    /**
     * Kind 0 holds the shared ForwardingObserver. Kind 1 holds the default value that getValue
     * returns while there is no source.
     */
    public final Object sourceObserver;

    public MergedLiveData() {
        super();
        kind = 0;
        sourceMap = new AtomicBoolean(false);
        source = new LinkedHashSet();
        sourceObserver = new ForwardingObserver(0, this);
    }


    @Override
    public T getValue()
    {
        switch (kind) {
            case 1:
                LiveData liveData = (LiveData)source;
                // With no source yet, the default value is returned. Once a source is linked, its
                // current value is read directly rather than this mediator's own stored value.
                return liveData == null ? (T) sourceObserver : (T) liveData.getValue();

        }
        return super.getValue();
    }

    @Override
    public void observe(LifecycleOwner owner, Observer observer) {
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(owner, "owner");
                ((LinkedHashSet) source).add(observer);
                // hasObservers counts LiveData's own registrations, so only the first observe call
                // registers the ForwardingObserver, and later calls only add to the set.
                if (!hasObservers()) {
                    super.observe(owner, (ForwardingObserver) sourceObserver);
                }
                break;
            default:
                super.observe(owner, observer);
        }
    }

    @Override
    public void removeObserver(Observer observer) {
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(observer, "observer");
                ((LinkedHashSet) source).remove(observer);
                super.removeObserver(observer);
                break;
            default:
                super.removeObserver(observer);
                break;
        }
    }

    @Override
    public void removeObservers(LifecycleOwner owner) {
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(owner, "owner");
                ((LinkedHashSet) source).clear();
                super.removeObservers(owner);
                break;
            default:
                super.removeObservers(owner);
                break;
        }
    }

    @Override
    public void setValue(T value) {
        switch (kind) {
            case 0:
                ((AtomicBoolean) sourceMap).set(true);
                super.setValue(value);
                break;
            default:
                super.setValue(value);
                break;
        }
    }

    /**
     * Swaps the mirrored source: the old one is removed from the mediator before the new one is
     * linked.
     */
    public void addSource(LiveData source)
    {
        // Meant for kind 1 only: for kind 0, this field holds the observer set, and the cast
        // fails.
        LiveData liveData = (LiveData)this.source;
        if (liveData != null) {
            removeSource(liveData);
        }
        this.source = source;
        if (source != null) {
            // Each source value is pushed through setValue, so observers of this mediator receive
            // it.
            addSource(source, value -> setValue((T) value));
        } else {
            // A null argument has already unlinked the old source and stored null, so getValue
            // falls back to the default after this throws.
            throw new NullPointerException("source cannot be null");
        }
    }

    public MergedLiveData(Object defaultValue) {
        super();
        kind = 1;
        this.sourceObserver = defaultValue;
    }
}
