package app.chat;

import app.runtime.KotlinIntrinsics;
import androidx.lifecycle.B_2;
import androidx.lifecycle.C_2;
import androidx.lifecycle.D_2;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import app.collections.MapIterator;
import app.collections.MapNode;
import app.collections.SafeIterableMap;
import app.observers.ChangeObserver;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Kind 0 forwards values to its observers through one shared observer;
 * kind 1 mirrors a single, replaceable source and falls back to a default value.
 */
public final class MergedLiveData extends D_2 {

    /**
     * 0 selects the forwarding behaviour and 1 the single-source mirror; it never changes after
     * construction.
     */
    public final int kind;
    /**
     * Kind 0 holds an AtomicBoolean and kind 1 a SafeIterableMap of source wrappers, so every cast
     * depends on kind.
     */
    public Object sourceMap;
    /**
     * Kind 0 holds the set of registered observers and kind 1 the current source, which may be
     * null.
     */
    public Object source;

    /**
     * Kind 0 holds the forwarding observer and kind 1 the default value returned while no source
     * is set.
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

    public Object d()
    {
        // Kind 1 reads through to the current source, or returns the default value when none is
        // set.
        switch (kind) {
            case 1:
                B_2 liveData = (D_2)source;
                return liveData == null ? sourceObserver : liveData.d();

        }
        return super.d();
    }

    @Override
    public void e(LifecycleOwner owner, Observer observer) {
        switch (kind) {
            // Observers are kept in the set, and the shared forwarding observer is registered with
            // the parent only while no observer is attached yet.
            case 0:
                KotlinIntrinsics.checkParam(owner, "owner");
                ((LinkedHashSet) source).add(observer);
                // Only the first registration reaches the parent, so the forwarding observer is
                // never added twice.
                if (b.size <= 0) {
                    super.e(owner, (ForwardingObserver) sourceObserver);
                }
                break;
            default:
                super.e(owner, observer);
        }
    }

    @Override
    public void g()
    {
        switch (kind) {
            // Kind 1 starts observing every source once it becomes active.
            case 1:
                Iterator iterator = ((SafeIterableMap)sourceMap).iterator();
                while (((MapIterator)iterator).hasNext()) {
                    Map.Entry next = (Map.Entry)((MapIterator)iterator).next();
                    ((C_2)next.getValue()).b();
                }

        }
    }

    @Override
    public void h()
    {
        switch (kind) {
            // Kind 1 detaches every source wrapper once it becomes inactive, so sources stop
            // delivering values.
            case 1:
                Iterator iterator = ((SafeIterableMap)sourceMap).iterator();
                while (((MapIterator)iterator).hasNext()) {
                    Map.Entry next = (Map.Entry)((MapIterator)iterator).next();
                    C_2 value = (C_2)next.getValue();
                    value.a.j(value);
                }

        }
    }

    @Override
    public void j(Observer observer) {
        switch (kind) {
            case 0:
                // Removing from the set as well keeps later forwarding from reaching an observer
                // that has left.
                KotlinIntrinsics.checkParam(observer, "observer");
                ((LinkedHashSet) source).remove(observer);
                super.j(observer);
                break;
            default:
                super.j(observer);
                break;
        }
    }

    @Override
    public void k(LifecycleOwner owner) {
        switch (kind) {
            case 0:
                // Clears every tracked observer, not only those of this owner.
                KotlinIntrinsics.checkParam(owner, "owner");
                ((LinkedHashSet) source).clear();
                super.k(owner);
                break;
            default:
                super.k(owner);
                break;
        }
    }

    @Override
    public void l(Object value) {
        switch (kind) {
            case 0:
                ((AtomicBoolean) sourceMap).set(true);
                super.l((Object) value);
                break;
            default:
                super.l((Object) value);
                break;
        }
    }

    /**
     * Swaps the mirrored source: the old wrapper is removed and detached before the new one is
     * linked.
     */
    public void addSource(D_2 source)
    {
        D_2 liveData = (D_2)this.source;
        SafeIterableMap sources = (SafeIterableMap)sourceMap;
        if (liveData != null) {
            C_2 obsolete = (C_2)sources.remove(liveData);
            if (obsolete != null)
                obsolete.a.j(obsolete);
        }
        this.source = source;
        // A fresh observer is made on every call, so re-adding a source that is already in the map
        // always fails the observer check below.
        ChangeObserver changeObserver = new ChangeObserver(5, this);
        if (source != null) {
            C_2 wrapper = new C_2(source, changeObserver);
            MapNode existingNode = sources.getEntry(source);
            Object existingValue;
            if (existingNode != null) {
                existingValue = existingNode.value;
            } else {
                // Appends at the tail by hand; the first node becomes both start and end.
                Object newNode = new MapNode(source, wrapper);
                ++sources.size;
                MapNode tail = sources.end;
                if (tail == null) {
                    sources.start = (MapNode)newNode;
                    sources.end = (MapNode)newNode;
                } else {
                    tail.next = (MapNode)newNode;
                    ((MapNode)newNode).previous = tail;
                    sources.end = (MapNode)newNode;
                }
                existingValue = null;
            }
            C_2 existing = (C_2)existingValue;

            // A source may map to only one observer.
            if (existing != null && existing.b != changeObserver)
                throw new IllegalArgumentException("This source was already added with the different observer");
            // A newly added source starts delivering at once only if this instance already has
            // active observers.
            if (existing == null && c > 0)
                wrapper.b();
        } else {
            // The old source is already detached and the field already holds null when this
            // throws.
            throw new NullPointerException("source cannot be null");
        }
    }

    /**
     * Kind 1; defaultValue is what d() returns while no source is set.
     */
    public MergedLiveData(Object defaultValue) {
        super();
        kind = 1;
        sourceMap = new SafeIterableMap();
        this.sourceObserver = defaultValue;
    }
}
