/*
 * Combines a module-version chooser and an input-method helper that deletes marked spans around a
 * collapsed cursor. It also holds several no-op or `kind`-switched implementations of extractor,
 * flag and stream interfaces. select reads a local and a remote version from ModuleVersions and
 * stores both, with a selection value, in a ModuleSelection. deleteSpansInSelection measures a
 * range around the cursor in code points or in chars, widens it to cover every ReplacementMark
 * span it touches, and deletes that text inside a batch edit. get() and collect() choose their
 * result from the constructor's kind.
 */
package app.media2;

import async.Resumable;

import collectors.ForwardingCollector;

import common.SharedInstance;

import components.InstanceFactory;
import components.Request;

import emoji.ReplacementMark;

import app.chat.EventDispatcher;

import extractor.DiscardingTrack;
import extractor.ExtractorSink;
import extractor.FocusCallback;
import extractor.SeekTable;

import flags.FeatureFlags;
import flags.FlagSupplier;

import input.BatchEditTarget;

import media.TimeMapper;

import modules.ModuleSelection;
import modules.ModuleVersionPolicy;
import modules.ModuleVersions;

import playback.PlaybackHook;

import runtime.KotlinIntrinsics;

import streams.ValueCollector;
import streams.ValueStream;

import suspension.SuspendMarker;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.internal.measurement.P3_2;
import com.google.android.gms.internal.measurement.Q3_2;
import com.google.android.gms.internal.measurement.R3_2;
import com.google.android.gms.internal.measurement.T2;
import com.google.android.gms.internal.measurement.V2_2;
import com.google.android.gms.internal.measurement.b4_2;
import com.google.android.gms.internal.measurement.d4;
import com.google.android.gms.internal.measurement.i3_2;
import com.google.android.gms.internal.measurement.j3_2;
import com.google.android.gms.internal.measurement.k3_2;

import java.util.List;

public final class MeasurementFlagProvider implements ModuleVersionPolicy, ValueStream, InstanceFactory, ExtractorSink, FlagSupplier, TimeMapper, PlaybackHook {
    /**
     * Chooses the branches in collect() and get(); 19, set by the view constructor, takes the
     * default branch in both.
     */
    public final int kind;

    public MeasurementFlagProvider(int i) {
        this.kind = i;
    }

    /**
     * Null-checks both views, naming them internalImage and internalImageContainer on failure, and
     * gives the object kind 19.
     */
    public MeasurementFlagProvider(ImageView imageView, FrameLayout frameLayout) {
        this(19);
        KotlinIntrinsics.checkNotNull(imageView, "internalImage");
        KotlinIntrinsics.checkNotNull(frameLayout, "internalImageContainer");
    }

    @Override
    public void setSeekTable(SeekTable seekTable) {
    }

    /**
     * Returns a fresh DiscardingTrack for every id and type; setSeekTable and endTracks do
     * nothing, so every call is accepted and no state is kept here.
     */
    @Override
    public FocusCallback track(int id, int type) {
        return new DiscardingTrack();
    }

    @Override
    public Object create(Request request) {
        // Returns a new SharedInstance on each call.
        return new SharedInstance();
    }

    @Override
    public Object collect(ValueCollector flowCollector, Resumable continuation) {
        // Kind 3 wraps the collector with tag 0 and every other kind with tag 13; both return
        // COROUTINE_SUSPENDED whatever the inner collect returns.
        switch (this.kind) {
            case 3: {
                ForwardingCollector forwarding = new ForwardingCollector(flowCollector, 0);
                EventDispatcher.defaultState.collect(forwarding, continuation);
                return SuspendMarker.COROUTINE_SUSPENDED;
            }
            default: {
                ForwardingCollector forwarding = new ForwardingCollector(flowCollector, 13);
                EventDispatcher.defaultState.collect(forwarding, continuation);
                return SuspendMarker.COROUTINE_SUSPENDED;
            }
        }
    }

    @Override
    public Object get() {
        // Kinds 8, 9 and 10 return a Boolean, 11 and the default a String, 12 and 13 a Long, and
        // 14 an int narrowed from the held Long, keeping only its low 32 bits.
        switch (this.kind) {
            case 8: {
                List list = FeatureFlags.registered;
                j3_2 flagSource = (j3_2) i3_2.Y.X.X;
                return Boolean.valueOf(((Boolean) k3_2.a.b()).booleanValue());
            }
            case 9: {
                List list = FeatureFlags.registered;
                b4_2.Y.get();
                return Boolean.valueOf(((Boolean) d4.f.b()).booleanValue());
            }
            case 10: {
                List list = FeatureFlags.registered;
                Q3_2 flagSource = (Q3_2) P3_2.Y.X.X;
                return Boolean.valueOf(((Boolean) R3_2.a.b()).booleanValue());
            }
            case 11: {
                List list = FeatureFlags.registered;
                T2.Y.get();
                return (String) V2_2.r0.b();
            }
            case 12: {
                List list = FeatureFlags.registered;
                T2.Y.get();
                return Long.valueOf(((Long) V2_2.y.b()).longValue());
            }
            case 13: {
                List list = FeatureFlags.registered;
                T2.Y.get();
                return Long.valueOf(((Long) V2_2.m0.b()).longValue());
            }
            case 14: {
                List list = FeatureFlags.registered;
                T2.Y.get();
                return (int) ((Long) V2_2.o.b()).longValue();
            }
            default: {
                List list = FeatureFlags.registered;
                T2.Y.get();
                return (String) V2_2.Y.b();
            }
        }
    }

    @Override
    public long transform(long value) {
        return value;
    }

    @Override
    public void endTracks() {
    }

    @Override
    public ModuleSelection select(Context context, String str, ModuleVersions versions) {
        ModuleSelection result = new ModuleSelection();
        // The local version is stored first; when it is 0 the remote version is requested with
        // true as the second argument, otherwise with false.
        int localVersion = result.localVersion = versions.getLocalVersion(context, str);
        int choice = 1;
        int compared = 0;
        int remoteVersion;
        if (localVersion != 0) {
            remoteVersion = versions.getRemoteVersion(context, false, str);
            result.remoteVersion = remoteVersion;
        } else {
            remoteVersion = versions.getRemoteVersion(context, true, str);
            result.remoteVersion = remoteVersion;
        }
        int storedLocal = result.localVersion;
        // Both versions 0 give selection 0. Otherwise the selection is 1 when the remote version
        // is above the local one and -1 when it is not, so ties give -1. For example, local 3 and
        // remote 5 give 1, local 5 and remote 3 give -1, local 4 and remote 4 give -1, and local 0
        // and remote 2 give 1.
        if (storedLocal == 0) {
            if (remoteVersion == 0) {
                choice = 0;
                result.selection = choice;
                return result;
            }
        } else {
            compared = storedLocal;
        }
        if (compared >= remoteVersion) {
            choice = -1;
        }
        result.selection = choice;
        return result;
    }

    /**
     * Names already of the form lib…so are returned as is; anything else goes through
     * System.mapLibraryName, which on Linux turns foo into libfoo.so.
     */
    public static String toLibraryFileName(String str) {
        return (str.startsWith("lib") && str.endsWith(".so")) ? str : System.mapLibraryName(str);
    }

    /**
     * Returns true only when a ReplacementMark span overlapped the measured range and the text was
     * deleted. A null editable, a negative count, or a selection that is not a single cursor
     * position returns false and leaves the text unchanged.
     */
    public static boolean deleteSpansInSelection(BatchEditTarget connection, Editable editable, int left, int right, boolean backwards) {
        boolean deleted = false;
        if (editable != null && left >= 0 && right >= 0) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                int rangeEnd;
                // When backwards is true, left and right count code points with surrogate checks;
                // when false, they are plain char offsets clamped to the text.
                if (backwards) {
                    // Step back over `left` code points; an unpaired surrogate makes the range invalid.
                    int remaining = Math.max(left, 0);
                    int length = editable.length();
                    findStart:
                    {
                        // A cursor outside the text skips the walk and marks the start invalid.
                        if (selectionStart >= 0 && length >= selectionStart && remaining >= 0) {
                            invalidStart:
                            while (true) {
                                boolean inPair = false;
                                while (true) {
                                    if (remaining == 0) {
                                        break findStart;
                                    }
                                    // Running past index 0 clamps the start to 0, unless a low
                                    // surrogate is still waiting for its high half, which makes
                                    // the start invalid.
                                    if (--selectionStart < 0) {
                                        if (inPair) {
                                            break invalidStart;
                                        }
                                        selectionStart = 0;
                                        break findStart;
                                    }
                                    char charAt = editable.charAt(selectionStart);
                                    // A low surrogate was just seen, so this char must be its high
                                    // half; the pair counts as one code point and the outer loop
                                    // resets inPair. Example: with a, high, low, b and the cursor
                                    // at 3 and left 1, index 2 sets inPair, index 1 completes the
                                    // pair, and the start becomes 1.
                                    if (inPair) {
                                        if (!Character.isHighSurrogate(charAt)) {
                                            break invalidStart;
                                        }
                                        remaining--;
                                        break;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        remaining--;
                                        continue;
                                    }
                                    // A high surrogate met first has no low half after it, so the
                                    // start is invalid; a low surrogate only sets inPair, without
                                    // counting yet.
                                    if (Character.isHighSurrogate(charAt)) {
                                        break invalidStart;
                                    }
                                    inPair = true;
                                }
                            }
                        }
                        selectionStart = -1;
                    }
                    // Step forward over `right` code points the same way.
                    int remainingAfter = Math.max(right, 0);
                    rangeEnd = editable.length();
                    findEnd:
                    {
                        if (selectionEnd >= 0 && rangeEnd >= selectionEnd && remainingAfter >= 0) {
                            invalidEnd:
                            while (true) {
                                boolean inPair = false;
                                while (true) {
                                    if (remainingAfter == 0) {
                                        // All right counts are used up, so the end is the index
                                        // reached; running out of text instead leaves rangeEnd at
                                        // the text length.
                                        rangeEnd = selectionEnd;
                                        break findEnd;
                                    }
                                    if (selectionEnd >= rangeEnd) {
                                        if (inPair) {
                                            break invalidEnd;
                                        }
                                        break findEnd;
                                    }
                                    char charAt = editable.charAt(selectionEnd);
                                    // A high surrogate was just passed, so this char must be its
                                    // low half; together they count as one code point.
                                    if (inPair) {
                                        if (!Character.isLowSurrogate(charAt)) {
                                            break invalidEnd;
                                        }
                                        remainingAfter--;
                                        selectionEnd++;
                                        break;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        remainingAfter--;
                                        selectionEnd++;
                                        continue;
                                    }
                                    if (Character.isLowSurrogate(charAt)) {
                                        break invalidEnd;
                                    }
                                    selectionEnd++;
                                    inPair = true;
                                }
                            }
                        }
                        rangeEnd = -1;
                    }
                    // An invalid start or end returns false without deleting anything.
                    if (selectionStart == -1 || rangeEnd == -1) {
                        return deleted;
                    }
                } else {
                    // In char mode the range is clamped to the text: cursor 2 with left 5 gives
                    // start 0, and cursor 8 in a 10-char text with right 5 gives end 10.
                    selectionStart = Math.max(selectionStart - left, 0);
                    rangeEnd = Math.min(selectionEnd + right, editable.length());
                }
                // Only ReplacementMark spans trigger deletion; a range that touches none of them
                // leaves the editable unchanged and returns false.
                ReplacementMark[] spans = editable.getSpans(selectionStart, rangeEnd, ReplacementMark.class);
                if (spans != null && spans.length > 0) {
                    for (ReplacementMark span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        // The range grows to the full extent of every overlapping span, so no span
                        // is left partly deleted: in char mode, cursor 5 with left 1 and right 0
                        // and a span over 2..6 widens 4..5 to 2..6.
                        selectionStart = Math.min(spanStart, selectionStart);
                        rangeEnd = Math.max(spanEnd, rangeEnd);
                    }
                    // The widened bounds are clamped back into 0..length before the delete.
                    int start = Math.max(selectionStart, 0);
                    int end = Math.min(rangeEnd, editable.length());
                    connection.beginBatchEdit();
                    editable.delete(start, end);
                    connection.endBatchEdit();
                    deleted = true;
                }
            }
        }
        return deleted;
    }
}
