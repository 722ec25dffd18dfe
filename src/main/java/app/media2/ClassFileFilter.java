/*
 * Bundles several small behaviours into one final class whose only state is the int `kind` passed
 * to the constructor. Only get() branches on `kind`. Each branch reads one static holder's b()
 * value and returns it as an Integer, Boolean, String or Long, and every other method behaves the
 * same for all kinds. As an output sink it rejects every call, and as a chunk iterator it never
 * has a chunk. ensureInitialized records a start time in StartClock only on a call that finds
 * `started` false.
 */
package app.media2;

import async.Resumable;

import chunks.ChunkIterator;

import collectors.ForwardingCollector;

import components.ComponentKey;
import components.InstanceFactory;
import components.Request;

import app.chat.EventDispatcher;

import flags.FeatureFlags;
import flags.FlagSupplier;

import init.Initializer;

import media.OutputSink;
import media.SeekInfo;
import media.TrackSink;

import paths.FilePath;

import playback.PlaybackCallback;

import plugins.Plugin;
import plugins.PluginSet;

import resources.ResourceRoots;

import results.WrappedResult;

import streams.ValueCollector;
import streams.ValueStream;

import strings.StringMatch;

import suspension.SuspendMarker;

import timing.StartClock;

import util.Transformer;

import com.google.android.gms.internal.measurement.T2;
import com.google.android.gms.internal.measurement.V2_2;
import com.google.android.gms.internal.measurement.Z2;
import com.google.android.gms.internal.measurement.a3_2;
import com.google.android.gms.internal.measurement.b3_2;
import com.google.android.gms.internal.measurement.b4_2;
import com.google.android.gms.internal.measurement.d4;

import java.io.IOException;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

public final class ClassFileFilter implements InstanceFactory, Initializer, Transformer, FlagSupplier, ChunkIterator, OutputSink, ValueStream, PlaybackCallback {
    /**
     * Chooses the branch in get(): values 8 to 14 have their own branch, and any other value falls
     * to the default.
     */
    public final int kind;

    public ClassFileFilter(int i) {
        this.kind = i;
    }

    /**
     * Only the name is checked, not the parent path, against the suffix ".class" with the flag
     * argument true; the result is true when the name does not end that way.
     */
    public static final boolean isNotClassFile(FilePath path) {
        FilePath root = ResourceRoots.root;
        return !StringMatch.endsWith(path.getName(), ".class", true);
    }

    @Override
    public void setSeekInfo(SeekInfo seekInfo) {
        // setSeekInfo, track and endTracks all throw, so anything that writes into this sink fails
        // on its first call.
        throw new UnsupportedOperationException();
    }

    @Override
    public Object collect(ValueCollector flowCollector, Resumable continuation) {
        // Wraps the caller's collector with tag 14 and subscribes it to
        // EventDispatcher.defaultState; this method returns COROUTINE_SUSPENDED whatever that call
        // returns.
        ForwardingCollector forwarding = new ForwardingCollector(flowCollector, 14);
        EventDispatcher.defaultState.collect(forwarding, continuation);
        return SuspendMarker.COROUTINE_SUSPENDED;
    }

    @Override
    public Object get() {
        // Kinds 8, 14 and the default narrow the held Long to int with a cast, so a value above
        // Integer.MAX_VALUE keeps only its low 32 bits; kinds 12 and 13 return it as a Long.
        switch (this.kind) {
            case 8: {
                List list = FeatureFlags.registered;
                T2.Y.get();
                return (int) ((Long) V2_2.o0.b()).longValue();
            }
            case 9: {
                List list = FeatureFlags.registered;
                b4_2.Y.get();
                return Boolean.valueOf(((Boolean) d4.d.b()).booleanValue());
            }
            case 10: {
                // Kind 10 casts Z2.Y.X.X instead of calling get() on a holder, and reads b3_2.c.
                a3_2 flagSource = (a3_2) Z2.Y.X.X;
                return Boolean.valueOf(((Boolean) b3_2.c.b()).booleanValue());
            }
            case 11: {
                List list = FeatureFlags.registered;
                T2.Y.get();
                return (String) V2_2.l.b();
            }
            case 12: {
                List list = FeatureFlags.registered;
                T2.Y.get();
                return Long.valueOf(((Long) V2_2.c0.b()).longValue());
            }
            case 13: {
                List list = FeatureFlags.registered;
                T2.Y.get();
                return Long.valueOf(((Long) V2_2.k.b()).longValue());
            }
            case 14: {
                List list = FeatureFlags.registered;
                T2.Y.get();
                return (int) ((Long) V2_2.d.b()).longValue();
            }
            default: {
                List list = FeatureFlags.registered;
                T2.Y.get();
                return (int) ((Long) V2_2.g0.b()).longValue();
            }
        }
    }

    @Override
    public TrackSink track(int id, int type) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void endTracks() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void reset() {
    }

    @Override
    public Object create(Request request) {
        // Collects every component registered under the Plugin key in the request and wraps that
        // set in a new PluginSet.
        Set set = request.getAll(ComponentKey.of(Plugin.class));
        return new PluginSet(set);
    }

    @Override
    public boolean next() {
        // No chunk is ever available, which is why both time getters below throw
        // NoSuchElementException instead of returning a value.
        return false;
    }

    @Override
    public long getStartTime() {
        throw new NoSuchElementException();
    }

    @Override
    public long getEndTime() {
        throw new NoSuchElementException();
    }

    @Override
    public Object apply(Object o) {
        // Throws ClassCastException if the input is not a WrappedResult.
        return ((WrappedResult) o).unwrap();
    }

    @Override
    public void ensureInitialized() throws IOException {
        // classLock is held for the whole method, so two callers cannot both pass the started
        // check and both write a time; the second waits, then sees started true and returns.
        synchronized (StartClock.classLock) {
            Object stateLock = StartClock.stateLock;
            synchronized (stateLock) {
                if (StartClock.started) {
                    return;
                }
            }
            // The clock is read while stateLock is released; only classLock is held while
            // currentTime() runs.
            long now = StartClock.currentTime();
            synchronized (stateLock) {
                // startTime is written before started and both under stateLock, so a reader
                // holding that lock that sees started true also sees the recorded time.
                StartClock.startTime = now;
                StartClock.started = true;
            }
        }
    }
}
