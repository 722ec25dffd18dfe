package app.media;

import activity.ActivityBinding;

import adapters.ListenerAdapter;

import audio.AudioContextConfig;
import audio.AudioRef;

import audioplayer.BufferingHandler;
import audioplayer.CompletionHandler;
import audioplayer.ErrorHandler;
import audioplayer.LoadCompleteHandler;
import audioplayer.PlayerEngine;
import audioplayer.PreparedHandler;
import audioplayer.SeekCompleteHandler;
import audioplayer.SoundPoolEntry;
import audioplayer.WrappedPlayer;

import callbacks.FontRequestCallback;

import camera.CameraAccessFailure;
import camera.CaptureException;
import camera.ImageFrame;
import camera.InitException;
import camera.MeterPoint;
import camera.RequestCancelledException;
import camera.SurfaceResult;
import camera.TaggedImageFrame;
import camera.TextCase;

import cameraapi.CameraDetails;
import cameraapi.ImageAvailableListener;
import cameraapi.ImageReaderSource;
import cameraapi.TagMap;

import cameras.CameraSource;

import capture.CaptureMetadata;

import channels.KeyEventChannel;

import checks.Conditions;
import checks.Logger;
import checks.MainThread;
import checks.Strings;

import collect.ArrayFixedList;
import collect.FixedList;
import collect.FixedListBuilder;
import collect.ValueBox;

import collections.SlotList;
import collections.SlotMap;

import completion.CompletableResult;
import completion.FutureCompleter;

import consumers.ResultConsumer;

import devicequirks.ImageQuirk;
import devicequirks.QuirkRegistry;

import dialogs.DialogBuilder;
import dialogs.DialogParams;

import events.EventEmitter;
import events.EventStreamHandler;

import extract.OutputSink;
import extract.SeekTable;
import extract.TrackWriter;

import filepicker.DialogClickHandler;
import filepicker.FileUris;
import filepicker.PermissionCallback;

import fonts.FailureRunnable;
import fonts.RequestSlot;
import fonts.TypefaceResult;

import futures.FutureListener;

import imageinfo.ImageInfoRecord;

import imagewrap.ImageInfoWrapper;

import keyboard.CodePointCombiner;
import keyboard.KeyResponder;

import keyevents.KeyHandledCallback;

import launch.IntentLauncher;

import listeners.SessionListener;

import loading.StreamParser;

import logging.Logs;

import manifest.StreamManifest;

import maps.MapFactory;

import mediacodec.AsyncCodecAdapter;
import mediacodec.CallbackWrapper;
import mediacodec.CodecAdapterFactory;
import mediacodec.CodecConfiguration;
import mediacodec.HandlerThreadSupplier;

import messaging.MessageChannel;

import options.OptionsResponse;

import parsing.ParseFailure;

import pipeline.CaptureListener;
import pipeline.CaptureManager;
import pipeline.CaptureState;
import pipeline.PendingRequest;
import pipeline.RequestSubmission;

import recycler.BoundsCallback;
import recycler.BoundsQuery;
import recycler.ItemInfo;
import recycler.ItemViewHolder;
import recycler.LayoutRecord;
import recycler.SpanItem;

import responses.ValueHolder;

import rtsp.KeepAliveTask;
import rtsp.MediaEntry;
import rtsp.PacketLoadable;
import rtsp.PacketReader;
import rtsp.PeriodTask;
import rtsp.ResponseHeaders;
import rtsp.SessionClient;
import rtsp.SessionHeader;
import rtsp.SessionSpec;
import rtsp.SessionTiming;
import rtsp.StreamPeriod;
import rtsp.StreamSource;
import rtsp.StreamTrack;
import rtsp.TrackLoadInfo;
import rtsp.TrackLoader;
import rtsp.TrackTiming;

import runnables.CallbackRunnable;

import runtime.KotlinIntrinsics;

import samples.SampleBuffer;

import source.PlayerSource;

import streams.LoadStream;

import support.IdMatcher;

import time.LocalTimestamp;

import timeformat.DateFormatter;

import tracing.TraceSections;

import tuples.KeyValuePair;

import util.MediaUtil;
import util.PickerState;
import util.StateChecks;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.media.AudioAttributes;
import android.media.MediaCodec;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.ArrayMap;
import android.util.LongSparseArray;
import android.util.Pair;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;

import com.google.android.gms.internal.measurement.B1_2;

import java.io.File;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;

// Multi-purpose holder: kind selects the role an instance plays and what first and second hold.
public class ProxyHolder implements StreamParser, CodecAdapterFactory, EventStreamHandler, OutputSink, KeyResponder, PlayerEngine, PermissionCallback, FutureListener, ImageReaderSource {
    public static ProxyHolder sharedInstance = null;

    /**
     * Set once by a constructor. onSuccess, onFailure and toString branch on it; the other methods
     * only assume that first and second were filled to match it.
     */
    public final int kind;
    /**
     * Primary slot, whose type depends on the role: for example the WrappedPlayer for kind 11, the
     * lock object for kind 28, or the int[] span table that ensureSize creates.
     */
    public Object first;
    /**
     * Secondary slot. It may be replaced at run time: tagImage and onCancel set it to null,
     * onListen stores the emitter here, and clearSpans drops the span-item list.
     */
    public Object second;

    /**
     * Leaves both slots null. The span-table methods accept a null first and treat it as no table
     * yet, and ensureSize creates one on demand.
     */
    public ProxyHolder(char unused, int kindIndex) {
        kind = kindIndex;
    }

    // Counts the groups needed when items are packed into groups of the given size.
    public static int spanGroupCount(int itemCount, int groupSize) {
        // filled counts the items placed in the current group so far; groups counts the groups
        // already closed.
        int filled = 0;
        int groups = 0;
        for (int item = 0; item < itemCount; item++) {
            filled++;
            // A group closes as soon as it holds exactly groupSize items, and filling restarts at
            // zero.
            if (filled == groupSize) {
                groups++;
                filled = 0;
            } else if (filled > groupSize) {
                // Reachable only when groupSize is 0 or negative, because otherwise filled resets
                // on reaching groupSize and can never exceed it. Each item then closes a group and
                // starts a new one holding itself.
                groups++;
                filled = 1;
            }
        }
        // Adds one only if one more item would overflow the open group, so the result is the
        // zero-based group that an item at position itemCount lands in. With groupSize 2:
        // itemCount 3 ends with groups 1 and filled 1, and 2 > 2 is false, giving 1; itemCount 4
        // ends with groups 2 and filled 0, giving 2; itemCount 5 also gives 2.
        return filled + 1 > groupSize ? groups + 1 : groups;
    }

    @Override
    public Integer getCurrentPosition() {
        // MediaPlayer reports the position in milliseconds; it is boxed to Integer to satisfy
        // PlayerEngine.
        return ((MediaPlayer) this.second).getCurrentPosition();
    }

    @Override
    public void seekMap(SeekTable seekTable) {
    }

    @Override
    public void onBlocked(ArrayList list) {
        // first must be a PickerState whose context is a Context; the dialog text and button
        // labels come from string resources of that context.
        DialogBuilder builder = new DialogBuilder((Context) ((PickerState) this.first).context);
        DialogParams params = builder.params;
        // Not cancelable, so the dialog goes away only through one of its two buttons, whose
        // handlers are told apart by 0 and 1.
        params.cancelable = false;
        params.title = params.context.getText(2131886360);
        params.message = params.context.getText(2131886305);
        builder.setNegativeButton(2131886259, new DialogClickHandler(0)).setPositiveButton(2131886160, new DialogClickHandler(1)).create().show();
    }

    @Override
    public Object parse(Uri uri, LoadStream stream) throws IOException {
        // Parsing is delegated entirely to the wrapped parser in first; this method only narrows
        // the result afterwards.
        StreamManifest manifest = (StreamManifest) ((StreamParser) this.first).parse(uri, stream);
        List streamKeys = (List) this.second;
        // A null or empty key list returns the full manifest unchanged; otherwise the copy holds
        // only the streams the keys select.
        return streamKeys != null && !streamKeys.isEmpty() ? (StreamManifest) manifest.copy(streamKeys) : manifest;
    }

    public void addPostLayoutInfo(ItemViewHolder holder, ItemInfo info) {
        // Shared with popFromLayoutStep, clearSlotFlag and removeViewHolder, which read and
        // recycle the same records.
        SlotMap slotMap = (SlotMap) this.first;
        LayoutRecord record = (LayoutRecord) slotMap.getOrDefault(holder, null);
        if (record == null) {
            // Records come from a pool, and popFromLayoutStep and removeViewHolder return them
            // there once they are empty.
            record = LayoutRecord.obtain();
            slotMap.put(holder, record);
        }
        record.postInfo = info;
        // Bit 8 is the POST flag that popFromLayoutStep accepts. Setting it marks postInfo as
        // pending, and the record stays in the map until both the PRE bit 4 and this bit are
        // cleared.
        record.flags |= 8;
    }

    public void clearSpans() {
        int[] spans = (int[]) this.first;
        if (spans != null) {
            // -1 is the same empty marker that ensureSize writes into new slots, so the table
            // keeps its size but holds no cached positions.
            Arrays.fill(spans, -1);
        }
        // Dropping the span-item list makes insertSpans and removeSpans skip their item-shifting
        // step until a new list is set.
        this.second = null;
    }

    @Override
    public AsyncCodecAdapter createAdapter(CodecConfiguration configuration) throws IOException {
        String codecName = configuration.codecInfo.name;
        AsyncCodecAdapter codecAdapter = null;
        MediaCodec mediaCodec = null;
        try {
            String name = String.valueOf(codecName);
            // String.valueOf turns a null name into "null". An empty name gives the bare label
            // "createCodec:", and any other name is appended to it.
            TraceSections.begin(name.length() != 0 ? "createCodec:".concat(name) : new String("createCodec:"));
            // createByCodecName throws IOException for an unknown or unavailable codec; nothing
            // has been allocated yet at that point, so the catch releases nothing.
            mediaCodec = MediaCodec.createByCodecName(codecName);
            // The two HandlerThreadSuppliers set up by the kind 2 constructor each supply one
            // thread, passed in slot order: first, then second.
            codecAdapter = new AsyncCodecAdapter(mediaCodec, (HandlerThread) ((HandlerThreadSupplier) this.first).get(), (HandlerThread) ((HandlerThreadSupplier) this.second).get());
            // The trace section covers only codec and adapter creation; configuration in
            // initialize runs outside it.
            TraceSections.end();
            AsyncCodecAdapter.initialize(codecAdapter, configuration.mediaFormat, configuration.surface, configuration.crypto);
            return codecAdapter;
        } catch (Exception e) {
            // Cleanup depends on how far creation got. Once the adapter exists, releasing it is
            // enough, so the raw codec is released only when construction failed before the
            // adapter was built. The original exception is then rethrown.
            if (codecAdapter == null) {
                if (mediaCodec != null) {
                    mediaCodec.release();
                }
            } else {
                codecAdapter.release();
            }
            throw e;
        }
    }

    public TaggedImageFrame tagImage(ImageFrame imageFrame) {
        // A null frame passes through without consuming the pending request in second.
        if (imageFrame == null) {
            return null;
        }
        // Each frame needs a pending request stored in second beforehand; a call without one fails
        // this check.
        Conditions.checkState("Pending request should not be null", (PendingRequest) this.second != null);
        PendingRequest pendingRequest;
        // The tag key maps to the first stage id of the request, so the TagMap always holds
        // exactly one entry.
        Pair pair = new Pair<>((pendingRequest = (PendingRequest) this.second).tagKey, pendingRequest.stageIds.get(0));
        TagMap emptyTags = TagMap.EMPTY;
        ArrayMap tagValues = new ArrayMap<>();
        tagValues.put((String) pair.first, pair.second);
        TagMap tags = new TagMap(tagValues);
        // Clearing the request means each request tags exactly one frame; the next acquire needs a
        // new request placed in second.
        this.second = null;
        // The result wraps the same image, sized from its own width and height, and keeps the
        // original timestamp alongside the new tags.
        return new TaggedImageFrame(imageFrame, new Size(imageFrame.getWidth(), imageFrame.getHeight()), new ImageInfoWrapper(new ImageInfoRecord(null, tags, imageFrame.getImageInfo().getTimestamp())));
    }

    public MeterPoint createPoint(float x, float y, float size) {
        CameraDetails cameraDetails = (CameraDetails) this.second;
        int lensFacing = cameraDetails.getLensFacing();
        int rotation = 0;
        int isFront;
        // Lens-facing value 0 is handled as the mirrored case: it flips the rotation here and the
        // horizontal axis at the end.
        if (lensFacing == 0) {
            isFront = 1;
        } else {
            isFront = 0;
        }
        try {
            // Sensor rotation relative to the current display rotation. If this throws, rotation
            // stays 0 and the point is mapped as though unrotated.
            int sensorRotation = cameraDetails.getSensorRotation(((Display) this.first).getRotation());
            // Mirrored lenses turn the opposite way: sensor rotation 90 becomes 270, 270 becomes
            // 90, and 0 stays 0 because of the % 360.
            rotation = isFront != 0 ? (360 - sensorRotation) % 360 : sensorRotation;
        } catch (Exception e) {
        }
        // Without a quarter turn y takes the horizontal and x the vertical coordinate.
        if (rotation != 90 && rotation != 270) {
            float swap = y;
            y = x;
            x = swap;
        }
        // Worked cases for input x 0.2, y 0.3 on the unmirrored lens: rotation 0 gives (0.2, 0.3);
        // rotation 90 gives (0.3, 0.8); rotation 180 gives (0.8, 0.7); rotation 270 gives (0.7,
        // 0.2).
        if (rotation != 90) {
            if (rotation != 180) {
                if (rotation == 270) {
                    y = 1.0F - y;
                }
            } else {
                y = 1.0F - y;
                x = 1.0F - x;
            }
        } else {
            x = 1.0F - x;
        }
        // After the rotation flips, y holds the horizontal coordinate; on the mirrored lens it is
        // inverted once more, so rotation 0 with input (0.2, 0.3) yields (0.8, 0.3).
        float horizontal = isFront != 0 ? 1.0F - y : y;
        PointF pointF = new PointF(horizontal / 1.0F, x / 1.0F);
        float pointX = pointF.x;
        float pointY = pointF.y;
        MeterPoint meterPoint = new MeterPoint();
        meterPoint.x = pointX;
        meterPoint.y = pointY;
        // size is passed through untouched; only the coordinates depend on rotation and lens
        // facing.
        meterPoint.size = size;
        return meterPoint;
    }

    public void ensureSoundPool(AudioContextConfig audioConfig) {
        AudioAttributes attributes = audioConfig.buildAttributes();
        HashMap soundPools = (HashMap) this.second;
        // One SoundPool exists per distinct AudioAttributes value, found through the attributes'
        // equals and hashCode, so repeat calls with equal attributes do nothing.
        if (!soundPools.containsKey(attributes)) {
            // Each pool allows up to 32 sounds playing at the same time.
            SoundPool soundPool = new SoundPool.Builder().setAudioAttributes(attributes).setMaxStreams(32).build();
            String message = "Create SoundPool with " + attributes;
            ((AudioRef) this.first).log(message);
            KotlinIntrinsics.checkNotNull(soundPool);
            SoundPoolEntry entry = new SoundPoolEntry(soundPool);
            // The load-complete handler gets both this holder and the entry, so finished loads can
            // be matched to the pool they belong to.
            soundPool.setOnLoadCompleteListener(new LoadCompleteHandler(this, entry));
            soundPools.put(attributes, entry);
        }
    }

    public void ensureSize(int position) {
        int[] spans = (int[]) this.first;
        if (spans == null) {
            // The first table has room for at least 11 slots: position 3 gives max(3, 10) + 1 =
            // 11, and position 40 gives 41.
            int[] created = new int[Math.max(position, 10) + 1];
            this.first = created;
            Arrays.fill(created, -1);
        } else if (position >= spans.length) {
            int length = spans.length;
            // Doubles from the current length until position fits. For example, length 11 with
            // position 30 grows to 22 and then 44.
            while (length <= position) {
                length *= 2;
            }
            int[] grown = new int[length];
            this.first = grown;
            // Old entries keep their indices; only the new tail is filled with -1.
            System.arraycopy(spans, 0, grown, 0, spans.length);
            int[] filled = (int[]) this.first;
            Arrays.fill(filled, spans.length, filled.length, -1);
        }
    }

    public View findViewInBounds(int fromIndex, int toIndex, int preferredFlags, int acceptableFlags) {
        BoundsCallback boundsCallback = (BoundsCallback) this.first;
        int parentStart = boundsCallback.getParentStart();
        int parentEnd = boundsCallback.getParentEnd();
        // Walks in either direction; toIndex is exclusive, so equal indices check no child and
        // return null.
        int step = toIndex > fromIndex ? 1 : -1;
        View acceptable = null;
        for (; fromIndex != toIndex; fromIndex += step) {
            View child = boundsCallback.getChildAt(fromIndex);
            int childStart = boundsCallback.getChildStart(child);
            int childEnd = boundsCallback.getChildEnd(child);
            // One BoundsQuery instance is reused for every child and also by isFullyVisible, so
            // its fields reflect only the most recent check.
            BoundsQuery boundsQuery = (BoundsQuery) this.second;
            boundsQuery.parentStart = parentStart;
            boundsQuery.parentEnd = parentEnd;
            boundsQuery.childStart = childStart;
            boundsQuery.childEnd = childEnd;
            if (preferredFlags != 0) {
                boundsQuery.flags = preferredFlags;
                // A match on the preferred flags ends the search at once with that child.
                if (boundsQuery.matches()) {
                    return child;
                }
            }
            if (acceptableFlags != 0) {
                boundsQuery.flags = acceptableFlags;
                if (boundsQuery.matches()) {
                    // Acceptable matches do not stop the loop, so the last acceptable child seen
                    // is returned when no preferred child turns up.
                    acceptable = child;
                }
            }
        }
        return acceptable;
    }

    public LinkedHashSet getCameras() {
        // first is the lock object created by the kind 28 constructor; initCameras holds the same
        // lock, so a copy never sees a half-filled registry.
        synchronized (this.first) {
            // Returns a snapshot in insertion order; later registry changes do not show up in it.
            return new LinkedHashSet<>(((LinkedHashMap) this.second).values());
        }
    }

    public void initCameras(CameraSource cameraSource) throws InitException {
        synchronized (this.first) {
            try {
                // Copying the ids into a LinkedHashSet drops duplicates but keeps their order, so
                // each camera is fetched once.
                for (String cameraId : new LinkedHashSet<>((ArrayList) cameraSource.cameraIds)) {
                    Logger.debug("CameraRepository", "Added camera: " + cameraId);
                    ((LinkedHashMap) this.second).put(cameraId, cameraSource.getCamera(cameraId));
                }
            } catch (CameraAccessFailure e) {
                // Cameras added before the failing one stay in the registry; only the failure is
                // wrapped as an InitException.
                throw new InitException(e);
            }
        }
    }

    /**
     * Clears only the first SparseIntArray; a second one, such as the kind 15 constructor creates,
     * is left as it is.
     */
    public void clearCache() {
        ((SparseIntArray) this.first).clear();
    }

    public boolean isFullyVisible(View view) {
        BoundsCallback boundsCallback = (BoundsCallback) this.first;
        int parentStart = boundsCallback.getParentStart();
        int parentEnd = boundsCallback.getParentEnd();
        int childStart = boundsCallback.getChildStart(view);
        int childEnd = boundsCallback.getChildEnd(view);
        BoundsQuery boundsQuery = (BoundsQuery) this.second;
        boundsQuery.parentStart = parentStart;
        boundsQuery.parentEnd = parentEnd;
        boundsQuery.childStart = childStart;
        boundsQuery.childEnd = childEnd;
        // Uses one fixed flag set instead of caller flags, and overwrites the shared BoundsQuery
        // that findViewInBounds also uses.
        boundsQuery.flags = 24579;
        return boundsQuery.matches();
    }

    public void insertSpans(int position, int count) {
        int[] spans = (int[]) this.first;
        // Nothing happens without a table or when position lies past its end; there are no cached
        // entries to shift there.
        if (spans != null && position < spans.length) {
            int end = position + count;
            // Grows the table first so the copy below stays within bounds when position + count
            // passes the current length.
            ensureSize(end);
            int[] grown = (int[]) this.first;
            // Shifts entries right by count, and entries pushed past the end are dropped. With
            // length 11, position 2 and count 3, entries 2..7 move to 5..10, the old 8..10 are
            // lost, and slots 2..4 become -1.
            System.arraycopy(grown, position, grown, end, grown.length - position - count);
            Arrays.fill((int[]) this.first, position, end, -1);
            List spanItems = (ArrayList) this.second;
            if (spanItems != null) {
                for (int index = spanItems.size() - 1; index >= 0; index--) {
                    SpanItem spanItem = (SpanItem) ((ArrayList) this.second).get(index);
                    int itemPosition = spanItem.position;
                    // Span items at or after the insertion point move with the shifted entries;
                    // earlier items keep their positions.
                    if (itemPosition >= position) {
                        spanItem.position = itemPosition + count;
                    }
                }
            }
        }
    }

    public void removeSpans(int position, int count) {
        int[] spans = (int[]) this.first;
        if (spans != null && position < spans.length) {
            int end = position + count;
            ensureSize(end);
            int[] grown = (int[]) this.first;
            // Shifts entries left over the removed range. With length 11, position 2 and count 3,
            // entries 5..10 move to 2..7 and slots 8..10 are reset to -1.
            System.arraycopy(grown, end, grown, position, grown.length - position - count);
            int[] shifted = (int[]) this.first;
            Arrays.fill(shifted, shifted.length - count, shifted.length, -1);
            List spanItems = (ArrayList) this.second;
            if (spanItems != null) {
                // Iterating from the end lets items be removed by index without skipping ones not
                // yet visited.
                for (int index = spanItems.size() - 1; index >= 0; index--) {
                    SpanItem spanItem = (SpanItem) ((ArrayList) this.second).get(index);
                    int itemPosition = spanItem.position;
                    if (itemPosition >= position) {
                        // Items inside the removed range [position, end) are deleted; items after
                        // it move down by count.
                        if (itemPosition < end) {
                            ((ArrayList) this.second).remove(index);
                        } else {
                            spanItem.position = itemPosition - count;
                        }
                    }
                }
            }
        }
    }

    public void onDescribeResponse(ProxyHolder response) {
        SessionTiming timing = SessionTiming.DEFAULT;
        // response.first holds the headers and response.second the parsed session description; a
        // missing range attribute keeps the default timing.
        String range = (String) ((SessionSpec) response.second).attributes.get("range");
        SessionClient sessionClient = (SessionClient) this.second;
        if (range != null) {
            try {
                timing = SessionTiming.parse(range);
            } catch (ParseFailure e) {
                // A malformed range fails the whole session, and no tracks are created.
                sessionClient.sessionInfoListener.onSessionFailed("SDP format error.", e);
                return;
            }
        }
        Uri sessionUri = sessionClient.uri;
        FixedListBuilder trackBuilder = new FixedListBuilder();
        int entryIndex = 0;
        while (true) {
            SessionSpec sessionSpec = (SessionSpec) response.second;
            if (entryIndex >= sessionSpec.mediaEntries.size()) {
                break;
            }
            MediaEntry mediaEntry = (MediaEntry) sessionSpec.mediaEntries.get(entryIndex);
            // Encodings are matched after upper-casing, so any letter case in the description is
            // accepted.
            String encoding = TextCase.toUpperCase(mediaEntry.rtpMap.encoding);
            int supported;
            switch (encoding) {
                case "MPEG4-GENERIC":
                case "L8":
                case "AC3":
                case "AMR":
                case "L16":
                case "VP8":
                case "VP9":
                case "H264":
                case "H265":
                case "OPUS":
                case "PCMA":
                case "PCMU":
                case "MP4A-LATM":
                case "AMR-WB":
                case "MP4V-ES":
                case "H263-1998":
                case "H263-2000":
                    supported = 1;
                    break;
                default:
                    supported = 0;
                    break;
            }
            // Entries with an unlisted encoding are skipped quietly; the session fails only if
            // none are left.
            if (supported != 0) {
                trackBuilder.add(new StreamTrack((ResponseHeaders) response.first, mediaEntry, sessionUri));
            }
            entryIndex++;
        }
        ArrayFixedList tracks = trackBuilder.build();
        boolean empty = tracks.isEmpty();
        SessionListener sessionListener = sessionClient.sessionInfoListener;
        if (empty) {
            sessionListener.onSessionFailed("No playable track.", null);
            return;
        }
        int trackIndex = 0;
        StreamPeriod period;
        while (true) {
            int size = tracks.size();
            period = (StreamPeriod) sessionListener.period;
            if (trackIndex >= size) {
                break;
            }
            StreamTrack track = (StreamTrack) tracks.get(trackIndex);
            // Each loader gets the track's index in the filtered list, not its index among all
            // media entries.
            TrackLoader trackLoader = new TrackLoader(period, track, trackIndex, period.channelFactory);
            period.loaders.add(trackLoader);
            // Loading starts at once for each track, before the timeline below is published.
            trackLoader.startLoading();
            trackIndex++;
        }
        ValueBox sourceBox = StreamPeriod.listenerOf(period);
        long startTimeMs = timing.startTimeMs;
        long stopTimeMs = timing.stopTimeMs;
        // Duration is stop minus start in milliseconds, converted to microseconds: start 0 and
        // stop 30000 give 30,000,000.
        long durationUs = MediaUtil.msToUs(stopTimeMs - startTimeMs);
        StreamSource streamSource = (StreamSource) sourceBox.value;
        streamSource.timelineDurationUs = durationUs;
        // The sentinel -9223372036854775807 (Long.MIN_VALUE + 1) as the stop time makes the
        // timeline live and not seekable; any other stop time makes it seekable and not live.
        streamSource.timelineIsSeekable = !(stopTimeMs == -9223372036854775807L);
        streamSource.timelineIsLive = stopTimeMs == -9223372036854775807L;
        streamSource.timelineIsPlaceholder = false;
        streamSource.notifyTimeline();
        sessionClient.hasUpdatedTimeline = true;
    }

    public void onOptionsResponse(OptionsResponse response) {
        SessionClient sessionClient = (SessionClient) this.second;
        // Once onPlayResponse has installed the keep-alive monitor, later OPTIONS responses are
        // ignored here.
        if (sessionClient.keepAliveMonitor != null) {
            return;
        }
        FixedList supportedMethods = (FixedList) response.supportedMethods;
        // An empty method list is read as no information and DESCRIBE is sent anyway; a non-empty
        // list without method code 2 fails the session.
        if (!supportedMethods.isEmpty() && !supportedMethods.contains(2)) {
            sessionClient.sessionInfoListener.onSessionFailed("DESCRIBE not supported.", null);
        } else {
            Uri uri = sessionClient.uri;
            String sessionId = sessionClient.sessionId;
            sessionClient.messageSender.sendDescribeRequest(uri, sessionId);
        }
    }

    public void onPauseResponse() {
        SessionClient sessionClient = (SessionClient) this.second;
        // Valid only in state 2, which onPlayResponse sets; the client then drops back to state 1,
        // the state onSetupResponse also sets.
        StateChecks.checkState(sessionClient.state == 2);
        sessionClient.state = 1;
        sessionClient.receivedAuthorizationRequest = false;
        long pendingSeekPositionUs = sessionClient.pendingSeekPositionUs;
        // A seek stored while paused restarts playback from that point, for example 5,000,000 us
        // resumes at 5000 ms.
        if (pendingSeekPositionUs != -9223372036854775807L) {
            sessionClient.startPlayback(MediaUtil.usToMs(pendingSeekPositionUs));
        }
    }

    public void onPlayResponse(ProxyHolder response) {
        SessionClient sessionClient = (SessionClient) this.second;
        int state = sessionClient.state;
        // Playing is allowed from state 1 after setup or pause, or again from state 2.
        StateChecks.checkState(state == 1 || state == 2);
        sessionClient.state = 2;
        if (sessionClient.keepAliveMonitor == null) {
            long intervalMs;
            // The keep-alive interval is half the session timeout from the SETUP response: a 60000
            // ms timeout sends a keep-alive every 30000 ms.
            KeepAliveTask keepAliveTask = new KeepAliveTask(sessionClient, intervalMs = sessionClient.sessionTimeoutMs / 2L);
            sessionClient.keepAliveMonitor = keepAliveTask;
            if (!keepAliveTask.started) {
                keepAliveTask.started = true;
                keepAliveTask.handler.postDelayed(keepAliveTask, intervalMs);
            }
        }
        // Any stored seek counts as handled once PLAY succeeds, so onPauseResponse will not replay
        // it.
        sessionClient.pendingSeekPositionUs = -9223372036854775807L;
        SessionListener playbackListener = sessionClient.playbackEventListener;
        long startPositionUs = MediaUtil.msToUs(((SessionTiming) response.first).startTimeMs);
        // response.second holds the per-track timings, the list stored by the kind 8 constructor.
        FixedList trackTimings = (FixedList) response.second;
        ArrayList trackPaths = new ArrayList<>(trackTimings.size());
        int timingIndex = 0;
        for (int pathIndex = 0; pathIndex < trackTimings.size(); pathIndex++) {
            String path = ((TrackTiming) trackTimings.get(pathIndex)).uri.getPath();
            StateChecks.checkNotNull(path);
            trackPaths.add(path);
        }
        int loadIndex = 0;
        StreamPeriod period;
        while (true) {
            period = (StreamPeriod) playbackListener.period;
            // Any loaded track whose path is missing from the PLAY response makes the timeline
            // unseekable and abandons a pending seek, since that track cannot be realigned.
            if (loadIndex >= StreamPeriod.loadInfosOf(period).size()) {
                break;
            }
            // This check compares URI paths only, while the loader match below compares whole
            // URIs.
            if (!trackPaths.contains(((TrackLoadInfo) StreamPeriod.loadInfosOf(period).get(loadIndex)).getTrackUri().getPath())) {
                StreamSource streamSource = (StreamSource) StreamPeriod.listenerOf(period).value;
                streamSource.timelineIsSeekable = false;
                streamSource.notifyTimeline();
                if (StreamPeriod.isSeekPending(period)) {
                    period.seekAborted = true;
                    StreamPeriod.resetRequestedSeek(period);
                    StreamPeriod.resetPendingSeek(period);
                    StreamPeriod.resetTcpRetrySeek(period);
                }
            }
            loadIndex++;
        }
        for (; timingIndex < trackTimings.size(); timingIndex++) {
            TrackTiming trackTiming = (TrackTiming) trackTimings.get(timingIndex);
            Uri trackUri = trackTiming.uri;
            int loaderIndex = 0;
            PacketLoadable loadable;
            while (true) {
                ArrayList loaders = period.loaders;
                if (loaderIndex >= loaders.size()) {
                    loadable = null;
                    break;
                }
                // Canceled loaders are skipped; the first live loader whose track URI equals the
                // timing's URI wins, and a timing with no match changes nothing.
                if (!((TrackLoader) loaders.get(loaderIndex)).canceled) {
                    TrackLoadInfo loadInfo = ((TrackLoader) loaders.get(loaderIndex)).loadInfo;
                    if (loadInfo.getTrackUri().equals(trackUri)) {
                        loadable = loadInfo.loadable;
                        break;
                    }
                }
                loaderIndex++;
            }
            if (loadable != null) {
                long rtpTimestamp = trackTiming.rtpTimestamp;
                // The RTP timestamp and sequence number seed the reader only before its first
                // packet; after that the reader's own values are kept.
                if (rtpTimestamp != -9223372036854775807L) {
                    PacketReader packetReader = loadable.extractor;
                    if (!packetReader.firstPacketRead) {
                        loadable.extractor.firstTimestamp = rtpTimestamp;
                    }
                }
                int sequenceNumber = trackTiming.sequenceNumber;
                PacketReader packetReader = loadable.extractor;
                if (!packetReader.firstPacketRead) {
                    loadable.extractor.firstSequenceNumber = sequenceNumber;
                }
                // Only when the requested and pending seek agree are the loadables moved to the
                // new start position and its RTP timestamp.
                if (StreamPeriod.isSeekPending(period) && StreamPeriod.requestedSeekOf(period) == StreamPeriod.pendingSeekOf(period)) {
                    loadable.pendingSeekPositionUs = startPositionUs;
                    loadable.nextRtpTimestamp = rtpTimestamp;
                }
            }
        }
        // Matching requested and pending seeks mean the seek completed and both are cleared. If
        // they differ, the pending position is sought again. With no seek pending, a stored TCP
        // retry position is sought only when RTP runs over TCP.
        if (StreamPeriod.isSeekPending(period)) {
            if (StreamPeriod.requestedSeekOf(period) == StreamPeriod.pendingSeekOf(period)) {
                StreamPeriod.resetRequestedSeek(period);
                StreamPeriod.resetPendingSeek(period);
            } else {
                StreamPeriod.resetRequestedSeek(period);
                period.seekToUs(StreamPeriod.pendingSeekOf(period));
            }
        } else if (StreamPeriod.tcpRetrySeekOf(period) != -9223372036854775807L && period.usingRtpTcp) {
            period.seekToUs(StreamPeriod.tcpRetrySeekOf(period));
            StreamPeriod.resetTcpRetrySeek(period);
        }
    }

    public void onSetupResponse(ValueHolder response) {
        SessionClient sessionClient = (SessionClient) this.second;
        // Any state except -1 may receive SETUP; afterwards the client is in state 1.
        StateChecks.checkState(sessionClient.state != -1);
        sessionClient.state = 1;
        SessionHeader sessionHeader = (SessionHeader) response.value;
        sessionClient.sessionId = (String) sessionHeader.sessionId;
        // The stored timeout later sets the keep-alive interval in onPlayResponse.
        sessionClient.sessionTimeoutMs = sessionHeader.timeoutMs;
        sessionClient.continueSetup();
    }

    public void deliverResult(TypefaceResult result) {
        int resultCode = result.resultCode;
        Handler handler = (Handler) this.second;
        FontRequestCallback callback = (FontRequestCallback) this.first;
        // Result code 0 delivers the typeface; any other code is passed to the failure path. Both
        // are posted to the handler in second, so the callback runs on that handler's thread, not
        // the caller's.
        if (resultCode == 0) {
            handler.post(new CallbackRunnable(callback, result.typeface, 1));
        } else {
            handler.post(new FailureRunnable(resultCode, 0, callback));
        }
    }

    public ItemInfo popFromLayoutStep(ItemViewHolder holder, int flag) {
        SlotMap slotMap = (SlotMap) this.first;
        int index = slotMap.indexOfKey(holder);
        // Holders with no record return null without creating one.
        if (index < 0) {
            return null;
        }
        LayoutRecord record = (LayoutRecord) slotMap.valueAt(index);
        if (record != null) {
            int flags = record.flags;
            if ((flags & flag) != 0) {
                // The requested bit is cleared before its info is read, so each PRE or POST value
                // can be popped only once.
                int remaining = record.flags = flags & ~flag;
                ItemInfo info;
                if (flag == 4) {
                    info = record.preInfo;
                } else {
                    if (flag != 8) {
                        throw new IllegalArgumentException("Must provide flag PRE or POST");
                    }
                    info = record.postInfo;
                }
                // 0xc covers the PRE bit 4 and the POST bit 8. For example, flags 12 popped with 4
                // leave 8 and the record stays; flags 9 popped with 8 leave 1 and the record is
                // recycled, because bit 1 alone does not keep it.
                if ((remaining & 0xc) == 0) {
                    slotMap.removeAt(index);
                    record.flags = 0;
                    record.preInfo = null;
                    record.postInfo = null;
                    LayoutRecord.pool.release(record);
                }
                return info;
            }
        }
        return null;
    }

    @Override
    public void onSuccess(Object result) {
        switch (this.kind) {
            case 21:
                // Kind 21 completes the future in first with null and asserts that it was not
                // already completed.
                Conditions.checkState(null, ((FutureCompleter) this.first).set(null));
                return;
            case 22:
                {
                    // Kind 22 reports result code 0 together with the surface held in second;
                    // onFailure reports code 1 for the same surface.
                    SurfaceResult surfaceResult = new SurfaceResult(0, (Surface) this.second);
                    ((ResultConsumer) this.first).accept(surfaceResult);
                    return;
                }
            // Kinds 23 and 25 do nothing on success; only their onFailure branches act.
            case 23:
                return;
            case 25:
                return;
            case 27:
                ((RequestSubmission) this.second).request.finish();
                return;
            default:
                {
                    // Default kinds copy the result list into the completer and then cancel the
                    // scheduled future in second with interruption allowed; onFailure does the
                    // same with an empty list.
                    List list = (List) result;
                    ArrayList copy = new ArrayList<>(list);
                    ((FutureCompleter) this.first).set(copy);
                    ((ScheduledFuture) this.second).cancel(true);
                    return;
                }
        }
    }

    public void clearSlotFlag(ItemViewHolder holder) {
        LayoutRecord record = (LayoutRecord) ((SlotMap) this.first).getOrDefault(holder, null);
        if (record == null) {
            return;
        }
        // Only bit 1 is cleared; the PRE and POST bits and their infos stay, and an unknown holder
        // is ignored.
        record.flags &= ~1;
    }

    @Override
    public ImageFrame acquireLatestImage() {
        // Passing the image through tagImage means a null image stays null and each non-null image
        // uses up the pending request in second.
        return tagImage(((B1_2) this.first).acquireLatestImage());
    }

    @Override
    public void handleEvent(KeyEvent event, KeyHandledCallback callback) {
        int action = event.getAction();
        int keyUp = 1;
        // Only KeyEvent actions 0 (down) and 1 (up) are forwarded; any other action is answered
        // with false right away.
        if (action != 0 && action != 1) {
            callback.onHandled(false);
            return;
        }
        // The combiner in second is stateful and is fed every forwarded down and up event, in
        // arrival order.
        Character character = ((CodePointCombiner) this.second).combine(event.getUnicodeChar());
        int isKeyUp = action == 0 ? 0 : keyUp;
        CallbackWrapper reply = new CallbackWrapper(3, callback);
        KeyEventChannel keyEventChannel = (KeyEventChannel) this.first;
        HashMap message = new HashMap<>();
        message.put("type", isKeyUp != 0 ? "keyup" : "keydown");
        message.put("keymap", "android");
        message.put("flags", event.getFlags());
        // plainCodePoint is the character with no meta state applied, while codePoint uses the
        // event's current meta state.
        message.put("plainCodePoint", event.getUnicodeChar(0));
        message.put("codePoint", event.getUnicodeChar());
        message.put("keyCode", event.getKeyCode());
        message.put("scanCode", event.getScanCode());
        message.put("metaState", event.getMetaState());
        message.put("character", character.toString());
        message.put("source", event.getSource());
        message.put("deviceId", event.getDeviceId());
        message.put("repeatCount", event.getRepeatCount());
        // The caller's callback is handed to the channel wrapped, so it is answered through the
        // channel's reply rather than here.
        CallbackWrapper wrappedReply = new CallbackWrapper(11, reply);
        ((MessageChannel) keyEventChannel.messageChannel).send(message, wrappedReply);
    }

    public void removeViewHolder(ItemViewHolder holder) {
        SlotList slotList = (SlotList) this.second;
        int index = slotList.size() - 1;
        // Searches from the end and marks only the last slot holding this holder.
        while (index >= 0) {
            if (holder != slotList.valueAt(index)) {
                index--;
                continue;
            }
            Object[] slots = slotList.slots;
            Object slot = slots[index];
            Object tombstone = SlotList.TOMBSTONE;
            // The slot is overwritten with the shared TOMBSTONE marker and the list marked dirty
            // instead of removing it, so the other slots keep their indices; an existing tombstone
            // is left as it is.
            if (slot != tombstone) {
                slots[index] = tombstone;
                slotList.dirty = true;
            }
            break;
        }
        // The layout record, if any, is cleared and returned to the pool, so the holder leaves
        // both containers.
        LayoutRecord record = (LayoutRecord) ((SlotMap) this.first).remove(holder);
        if (record != null) {
            record.flags = 0;
            record.preInfo = null;
            record.postInfo = null;
            LayoutRecord.pool.release(record);
        }
    }

    @Override
    public void setListener(ImageAvailableListener listener, Executor executor) {
        ListenerAdapter listenerAdapter = new ListenerAdapter(this, listener, 5);
        ((B1_2) this.first).c(listenerAdapter, executor);
    }

    public void sendEvent(String event, Map arguments) {
        KotlinIntrinsics.checkParameterNotNull(arguments, "arguments");
        EventEmitter eventEmitter = (EventEmitter) this.second;
        // With no emitter attached, the event is dropped; onListen attaches one and onCancel
        // detaches it.
        if (eventEmitter != null) {
            KeyValuePair eventPair = new KeyValuePair("event", event);
            Map payload;
            // With no arguments the payload is just {event: name}; otherwise the arguments are
            // copied in order and their own "event" key, if any, is replaced.
            if (arguments.isEmpty()) {
                payload = MapFactory.mapOf(eventPair);
            } else {
                AbstractMap copy = new LinkedHashMap<>(arguments);
                copy.put("event", event);
                payload = copy;
            }
            eventEmitter.emit(payload);
        }
    }

    @Override
    public void close() {
        ((B1_2) this.first).close();
    }

    @Override
    public void prepare() {
        ((MediaPlayer) this.second).prepareAsync();
    }

    @Override
    public void pause() {
        ((MediaPlayer) this.second).pause();
    }

    @Override
    public void reset() {
        ((MediaPlayer) this.second).reset();
    }

    @Override
    public void endTracks() {
        StreamPeriod period = (StreamPeriod) this.second;
        // The work is posted to the period's handler, so it runs on that thread after this call
        // returns.
        period.handler.post(new PeriodTask(period, 0));
    }

    @Override
    public int getHeight() {
        return ((B1_2) this.first).getHeight();
    }

    @Override
    public Surface getSurface() {
        return ((B1_2) this.first).getSurface();
    }

    @Override
    public int getWidth() {
        return ((B1_2) this.first).getWidth();
    }

    @Override
    public void onFailure(Throwable error) {
        switch (this.kind) {
            case 21:
                // Kind 21 turns cancellation into cancelling the result in second without
                // interruption; any other error still completes first with null.
                if (error instanceof RequestCancelledException) {
                    Conditions.checkState(null, ((CompletableResult) this.second).cancel(false));
                } else {
                    Conditions.checkState(null, ((FutureCompleter) this.first).set(null));
                }
                return;
            case 22:
                {
                    boolean cancelled = error instanceof RequestCancelledException;
                    // Kind 22 treats any failure other than cancellation as a broken state, then
                    // reports code 1 with the surface.
                    Conditions.checkState("Camera surface session should only fail with request cancellation. Instead failed due to:\n"
                            + error, cancelled);
                    SurfaceResult surfaceResult = new SurfaceResult(1, (Surface) this.second);
                    ((ResultConsumer) this.first).accept(surfaceResult);
                    return;
                }
            case 23:
                {
                    MainThread.check();
                    RequestSlot requestSlot = (RequestSlot) this.second;
                    PendingRequest current = (PendingRequest) requestSlot.current;
                    // Kind 23 clears the slot only if the failed request is still the current one,
                    // so a newer request placed in the slot meanwhile survives.
                    if ((PendingRequest) this.first == current) {
                        requestSlot.current = null;
                    }
                    return;
                }
            case 25:
                {
                    MainThread.check();
                    ProxyHolder holder = (ProxyHolder) this.second;
                    PendingRequest current = (PendingRequest) holder.first;
                    // Kind 25 works the same way, but the slot is the first field of another
                    // ProxyHolder held in second.
                    if ((PendingRequest) this.first == current) {
                        holder.first = null;
                    }
                    return;
                }
            case 27:
                // Kind 27 stays silent once the capture is aborted. Otherwise CaptureExceptions
                // are passed on as they are and any other error is wrapped first, the listener is
                // called on the main thread, and the request is finished.
                if (!((CaptureState) ((ValueHolder) this.first).value).aborted) {
                    boolean isCaptureError = error instanceof CaptureException;
                    RequestSubmission submission = (RequestSubmission) this.second;
                    if (isCaptureError) {
                        CaptureManager captureManager = submission.manager;
                        CaptureException captureException = (CaptureException) error;
                        MainThread.check();
                        ((CaptureListener) captureManager.listener).onError.accept(captureException);
                    } else {
                        CaptureManager captureManager = submission.manager;
                        CaptureException captureException = new CaptureException("Failed to submit capture request", error);
                        MainThread.check();
                        ((CaptureListener) captureManager.listener).onError.accept(captureException);
                    }
                    submission.request.finish();
                }
                return;
            default:
                {
                    // Default kinds complete with an empty, unmodifiable list and cancel the
                    // scheduled future in second.
                    List emptyList = Collections.unmodifiableList(Collections.emptyList());
                    ((FutureCompleter) this.first).set(emptyList);
                    ((ScheduledFuture) this.second).cancel(true);
                    return;
                }
        }
    }

    @Override
    public void setLooping(boolean looping) {
        ((MediaPlayer) this.second).setLooping(looping);
    }

    @Override
    public int getImageFormat() {
        return ((B1_2) this.first).j();
    }

    @Override
    public void onDenied(List list) {
        Logs.instance.log("FilePicker", "Denied Camera Permission");
    }

    @Override
    public void clearListener() {
        ((B1_2) this.first).l();
    }

    @Override
    public void setSource(PlayerSource source) {
        KotlinIntrinsics.checkParameterNotNull(source, "source");
        // Resetting first returns the player to its idle state, where a new data source can be
        // set.
        reset();
        source.applyTo((MediaPlayer) this.second);
    }

    @Override
    public void onCancel() {
        this.second = null;
    }

    @Override
    public TrackWriter track(int id, int type) {
        return (SampleBuffer) this.first;
    }

    @Override
    public void onListen(EventEmitter eventEmitter) {
        this.second = eventEmitter;
    }

    @Override
    public Integer getDuration() {
        Integer duration = ((MediaPlayer) this.second).getDuration();
        // MediaPlayer reports -1 when no duration is available; that becomes null here.
        return duration.intValue() == -1 ? null : duration;
    }

    @Override
    public void release() {
        MediaPlayer player = (MediaPlayer) this.second;
        // Reset runs before release, so the player stops and drops its source first.
        player.reset();
        player.release();
    }

    @Override
    public boolean isLiveStream() {
        Integer duration = getDuration();
        // Both an unknown duration and a zero duration count as live.
        return duration == null || duration.intValue() == 0;
    }

    @Override
    public void start() {
        // Starts by applying the stored rate rather than calling MediaPlayer.start; per the
        // MediaPlayer contract, setting a non-zero speed on a prepared or paused player starts it.
        setRate(((WrappedPlayer) this.first).rate);
    }

    @Override
    public void stop() {
        ((MediaPlayer) this.second).stop();
    }

    @Override
    public void setRate(float speed) {
        MediaPlayer player = (MediaPlayer) this.second;
        // Only the speed changes; the other playback parameters are read back from the player and
        // kept.
        player.setPlaybackParams(player.getPlaybackParams().setSpeed(speed));
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 20:
                // Only the file and metadata come from this holder; every other field is always
                // printed as null.
                return "OutputFileOptions{mFile=" + (File) this.first
                        + ", mContentResolver=null, mSaveCollection=null, mContentValues=null, mOutputStream=null, mMetadata="
                        + (CaptureMetadata) this.second + "}";
            default:
                return super.toString();
        }
    }

    @Override
    public void seekTo(int position) {
        ((MediaPlayer) this.second).seekTo(position);
    }

    @Override
    public int getMaxImages() {
        return ((B1_2) this.first).v();
    }

    @Override
    public ImageFrame acquireNextImage() {
        return tagImage(((B1_2) this.first).w());
    }

    @Override
    public void setVolume(float left, float right) {
        ((MediaPlayer) this.second).setVolume(left, right);
    }

    @Override
    public void updateContext(AudioContextConfig audioConfig) {
        MediaPlayer player = (MediaPlayer) this.second;
        KotlinIntrinsics.checkParameterNotNull(player, "player");
        // Attributes are applied on every call, while the wake mode is set only when stayAwake is
        // true.
        player.setAudioAttributes(audioConfig.buildAttributes());
        if (audioConfig.stayAwake) {
            Context context = ((WrappedPlayer) this.first).ref.context;
            if (context == null) {
                // A missing context throws the uninitialized-property error; the throw null after
                // it only ends the branch for the compiler.
                KotlinIntrinsics.throwUninitialized("context");
                throw null;
            }
            Context applicationContext = context.getApplicationContext();
            KotlinIntrinsics.checkExpressionNotNull(applicationContext, "getApplicationContext(...)");
            // Mode 1 is the value of PowerManager.PARTIAL_WAKE_LOCK, and the application context
            // is used so the lock is not tied to an activity.
            player.setWakeMode(applicationContext, 1);
        }
    }

    @Override
    public void onGranted(ArrayList list) {
        try {
            Logs.instance.log("FilePicker", "Granted Camera Permission");
            IntentLauncher intentLauncher = new IntentLauncher(1, (ActivityBinding) this.second);
            PickerState pickerState = (PickerState) this.first;
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The prefix is built from "JPEG_", the current time formatted as yyyyMMdd_HHmmss, and
            // "_"; createTempFile then appends its own unique part and ".jpg".
            String imageFileName = Strings.join("JPEG_", DateFormatter.ofPattern("yyyyMMdd_HHmmss").format(new LocalTimestamp()), "_");
            String picturesDir = Environment.DIRECTORY_PICTURES;
            Context context = (Context) pickerState.context;
            // The file goes in the app's external Pictures directory, and createTempFile throws
            // IOException if it cannot be created there.
            File file = File.createTempFile(imageFileName, ".jpg", context.getExternalFilesDir(picturesDir));
            KotlinIntrinsics.checkExpressionNotNull(file, "createTempFile(imageFileName, \".jpg\", storageDir)");
            Uri uri = FileUris.getUriForFile(context, file);
            // The URI is saved in the picker state before launch, so whoever handles the camera
            // result can find the photo.
            pickerState.photoUri = uri;
            // "output" is the extra key the image-capture intent reads as the destination for the
            // full-size photo.
            intent.putExtra("output", uri);
            intentLauncher.launch(intent);
            // The request code is set only after launch returns; if any earlier step throws, it
            // stays unchanged.
            pickerState.requestCode = 101;
        } catch (Throwable error) {
            // Any failure, checked or not, is rethrown as is, because the interface method
            // declares no checked exceptions.
            throw sneakyThrow(error);
        }
    }

    /**
     * Takes second before first, the reverse of the next constructor; the boolean only tells the
     * two overloads apart.
     */
    public ProxyHolder(int kindIndex, Object secondValue, Object firstValue, boolean unused) {
        kind = kindIndex;
        second = secondValue;
        first = firstValue;
    }

    public ProxyHolder(Object firstValue, Object secondValue, int kindIndex) {
        kind = kindIndex;
        first = firstValue;
        second = secondValue;
    }

    public ProxyHolder(WrappedPlayer wrappedPlayer) {
        kind = 11;
        KotlinIntrinsics.checkParameterNotNull(wrappedPlayer, "wrappedPlayer");
        first = wrappedPlayer;
        MediaPlayer mediaPlayer = new MediaPlayer();
        // Every player callback is routed to the wrapped player, which stays in first; the
        // MediaPlayer itself goes in second for the engine methods.
        mediaPlayer.setOnPreparedListener(new PreparedHandler(0, wrappedPlayer));
        mediaPlayer.setOnCompletionListener(new CompletionHandler(0, wrappedPlayer));
        mediaPlayer.setOnSeekCompleteListener(new SeekCompleteHandler(wrappedPlayer));
        mediaPlayer.setOnErrorListener(new ErrorHandler(wrappedPlayer));
        mediaPlayer.setOnBufferingUpdateListener(new BufferingHandler(wrappedPlayer));
        mediaPlayer.setAudioAttributes(wrappedPlayer.audioContext.buildAttributes());
        second = mediaPlayer;
    }

    public ProxyHolder(KeyEventChannel keyEventChannel) {
        kind = 9;
        // Each key-event forwarder gets its own combiner, since combining depends on the earlier
        // events it has seen.
        second = new CodePointCombiner();
        first = keyEventChannel;
    }

    public ProxyHolder(SessionTiming timing, ArrayFixedList trackTimings) {
        kind = 8;
        first = timing;
        // Holds the timing and track timings that onPlayResponse reads from a response of this
        // shape.
        second = FixedList.copyOf(trackTimings);
    }

    public ProxyHolder(byte dummy, int kindIndex) {
        kind = kindIndex;
        switch (kindIndex) {
            // Kind 15 holds two SparseIntArrays; clearCache empties only the first.
            case 15:
                first = new SparseIntArray();
                second = new SparseIntArray();
                return;
            case 18:
                // Kind 18 holds the SlotMap of layout records and the SlotList that
                // removeViewHolder tombstones.
                first = new SlotMap();
                second = new SlotList();
                return;
            case 28:
                // Kind 28 uses a plain lock object and an insertion-ordered map of camera id to
                // camera, as getCameras and initCameras expect.
                first = new Object();
                second = new LinkedHashMap<>();
                new HashSet<>();
                return;
            default:
                first = new LongSparseArray<>();
                second = new PriorityQueue<>();
                return;
        }
    }

    public ProxyHolder(String cameraId) {
        kind = 4;
        // The quirk comes from the global registry at construction; the id matcher is built from
        // the given camera id.
        first = (ImageQuirk) QuirkRegistry.instance.get(ImageQuirk.class);
        second = new IdMatcher(cameraId);
    }

    public ProxyHolder(B1_2 imageReader) {
        // second starts null, so tagImage needs a pending request stored there before any acquire
        // returns a non-null frame.
        kind = 24;
        first = imageReader;
    }

    public ProxyHolder(int trackType) {
        kind = 2;
        // The two suppliers differ only in their second argument, 0 for first and 1 for second,
        // matching the order createAdapter passes them.
        HandlerThreadSupplier callbackThread = new HandlerThreadSupplier(trackType, 0);
        HandlerThreadSupplier queueingThread = new HandlerThreadSupplier(trackType, 1);
        first = callbackThread;
        second = queueingThread;
    }

    public ProxyHolder(BoundsCallback boundsCallback) {
        kind = 17;
        first = boundsCallback;
        BoundsQuery boundsQuery = new BoundsQuery(0);
        // The query starts with no flags; findViewInBounds and isFullyVisible set them before
        // every match.
        boundsQuery.flags = 0;
        second = boundsQuery;
    }

    public ProxyHolder(AudioRef ref) {
        kind = 12;
        KotlinIntrinsics.checkParameterNotNull(ref, "ref");
        first = ref;
        // Starts empty; ensureSoundPool adds one SoundPool entry per distinct audio attributes.
        second = new HashMap<>();
    }

    public ProxyHolder(ListenerHost listenerHost) {
        kind = 3;
        first = listenerHost;
        // The host is given this holder during construction, so it sees the object before the
        // constructor returns.
        listenerHost.attach(this);
    }

    public ProxyHolder(SessionClient sessionClient) {
        kind = 5;
        second = sessionClient;
        first = MediaUtil.createHandler(null);
    }

    public ProxyHolder(File file) {
        kind = 20;
        first = file;
        second = new CaptureMetadata(2);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic type erasure makes this cast unchecked, so a checked exception escapes without
        // being declared; the RuntimeException return type lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
