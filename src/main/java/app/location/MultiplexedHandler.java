/*
 * One class plays many unrelated roles. Each constructor picks the role by storing a tag in kind
 * and a delegate in target, and most methods cast target to the one type they expect. Only
 * onSuccess, onFailure and toString read kind at run time. For every other method the instance
 * must have been built with a matching target, or the cast throws ClassCastException. The roles
 * include load callbacks for a DashManifestSource, a composite over an array of child media
 * periods, socket channel joining, a compare-and-set state holder, Flutter channel handlers for
 * navigation, key events, spell check and mouse cursors, a ContentInfo wrapper, and future
 * callbacks that complete a sink.
 */
package app.location;

import intrinsics.KotlinIntrinsics;

import failures.RemoteFailure;

import recycler.ItemAnimator;
import recycler.ViewHolder;

import resource.ResourceHolder;

import logger.Logger;

import loading.ChunkLoadCallback;
import loading.LoadErrorActions;
import loading.Loadable;
import loading.SampleStream;

import media.LoadEventInfo;
import media.MediaPeriod;

import messaging.RawMessageHandler;

import state.Closed;
import state.Idle;
import state.Paused;
import state.State;

import android.content.ClipData;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.PointerIcon;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.SyncState;

import connect.ConnectError;

import errors.ErrorFactory;

import io.flutter.plugin.editing.SpellCheckPlugin;

import upstream.InputSource;
import upstream.LoadCallback;
import upstream.LoadErrorAction;
import upstream.LoadTask;
import upstream.ParsingLoadable;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import app.camera.host.CameraApiHost;

import sockets.ChannelSubscription;
import sockets.SocketConnection;

import stream.Request;
import stream.Stream;

public class MultiplexedHandler implements ChunkLoadCallback, strings.StringResourceProvider,
        messaging.MethodCallHandler, futures.AsyncFunction, SampleStream, callbacks.ActionCallback,
        Stream, RawMessageHandler, futures.FutureCallback, MediaPeriod, LoadCallback,
        dash.SegmentIndex, async.FutureTransform {

    /**
     * Role tag set by the constructor; the int-only constructor also uses it to decide what to
     * build, and kind 9 turns the future callbacks into closing a resource instead of completing a
     * sink.
     */
    public final int kind;
    /**
     * Delegate for the current role; its type depends entirely on which constructor ran and with
     * what tag, and it stays null for kind 28 or when no DeviceQuirk is present.
     */
    public Object target;

    /**
     * General form: the caller supplies both the tag and a delegate of whatever type the methods
     * it will later call expect.
     */
    public MultiplexedHandler(int value, Object target) {
        kind = value;
        this.target = target;
    }

    /**
     * Builds the flutter/navigation channel with the standard codec, keeps the channel as target
     * and installs a CallHandler on it, so that handler, not this instance, receives the channel's
     * method calls.
     */
    public MultiplexedHandler(engine.MessengerHolder messenger) {
        kind = 16;
        handlers.CallHandler callHandler = new handlers.CallHandler(4);
        messaging.MessageChannel channel = new messaging.MessageChannel(messenger, "flutter/navigation", messaging.StandardCodec.INSTANCE, null);
        target = channel;
        channel.setMethodCallHandler(callHandler);
    }

    /**
     * Keeps the quirk's value, or null when the quirks hold no DeviceQuirk entry.
     */
    public MultiplexedHandler(camera.Quirks quirks) {
        kind = 2;
        quirk.DeviceQuirk deviceQuirk = (quirk.DeviceQuirk) quirks.get(quirk.DeviceQuirk.class);
        if (deviceQuirk == null) {
            target = null;
        } else {
            target = deviceQuirk.value;
        }
    }

    /**
     * Keeps a host bound to flutter/keyevent that uses the JSON codec.
     */
    public MultiplexedHandler(messaging.MessageTransport messenger) {
        kind = 15;
        target = new CameraApiHost(messenger, "flutter/keyevent", messaging.JsonCodec.INSTANCE, null);
    }

    /**
     * Builds the delegate from the tag alone: 12 picks a handler by API level, 22 starts a state
     * holder at Idle, 28 leaves target null, and any other value creates an XML parser factory,
     * turning its checked failure into a RuntimeException.
     */
    public MultiplexedHandler(int value) {
        kind = value;
        switch (value) {
            case 12:
                // API 26 and above get the newer handler; both variants are handed this instance.
                if (Build.VERSION.SDK_INT >= 26) {
                    target = new nodes.Api26Handler(this);
                } else {
                    target = new nodes.LegacyHandler(this);
                }
                return;
            case 22:
                {
                    Idle initial = Idle.INSTANCE;
                    target = new stateflow.StateHolder(initial);
                    return;
                }
            case 28:
                return;
            default:
                try {
                    target = XmlPullParserFactory.newInstance();
                    return;
                } catch (XmlPullParserException e) {
                    throw new RuntimeException("Couldn't create XmlPullParserFactory instance", e);
                }
        }
    }

    public MultiplexedHandler(ContentInfo info) {
        kind = 11;
        // getClass() on the argument makes a null ContentInfo fail with a NullPointerException
        // before it can be stored.
        info.getClass();
        target = info;
    }

    /**
     * Completion of a time-offset load against a DashManifestSource target: the finished load is
     * reported to the source's dispatcher, then the offset is stored and the manifest processed.
     */
    @Override
    public void onLoadCompleted(LoadTask loadTask, long elapsedRealtimeMs, long loadDurationMs) {
        ParsingLoadable parsingLoadable = (ParsingLoadable) loadTask;
        dash.DashManifestSource manifestSource = (dash.DashManifestSource) target;
        manifestSource.getClass();
        Object idSource = LoadEventInfo.idSource;
        long loadTaskId = parsingLoadable.loadTaskId;
        Uri uri = parsingLoadable.dataSource.lastOpenedUri;
        LoadEventInfo loadEventInfo = new LoadEventInfo();
        manifestSource.loadErrorPolicy.getClass();
        manifestSource.eventDispatcher.loadCompleted(loadEventInfo, parsingLoadable.type);
        // The load result is unboxed as a Long and the offset is that value minus
        // elapsedRealtimeMs; for example, a result of 1,000,000 at elapsed 400,000 stores 600,000.
        manifestSource.timeOffsetMs = (Long) parsingLoadable.result - elapsedRealtimeMs;
        manifestSource.processManifest(true);
    }

    /**
     * The ContentInfo accessors read straight through to the object stored by the ContentInfo
     * constructor.
     */
    @Override
    public ContentInfo getContentInfo() {
        return (ContentInfo) target;
    }

    /**
     * On failure the error is dispatched with the flag true and logged, and the manifest is still
     * processed with the offset left as it was; DONT_RETRY stops the loader from retrying whatever
     * errorCount is.
     */
    @Override
    public results.LoadResult onLoadError(LoadTask loadTask, IOException error, int errorCount) {
        ParsingLoadable parsingLoadable = (ParsingLoadable) loadTask;
        dash.DashManifestSource manifestSource = (dash.DashManifestSource) target;
        manifestSource.getClass();
        Object idSource = LoadEventInfo.idSource;
        long loadTaskId = parsingLoadable.loadTaskId;
        Uri uri = parsingLoadable.dataSource.lastOpenedUri;
        LoadEventInfo loadEventInfo = new LoadEventInfo();
        manifestSource.eventDispatcher.loadError(loadEventInfo, parsingLoadable.type, error, true);
        manifestSource.loadErrorPolicy.getClass();
        logging.MediaLog.error("DashMediaSource", "Failed to resolve time offset.", error);
        manifestSource.processManifest(true);
        return LoadErrorAction.DONT_RETRY;
    }

    /**
     * Uses the factory made by the int-only constructor, and each call gets a new parser, so
     * parses do not share parser state.
     */
    @Override
    public Object parseManifest(Uri uri, InputSource inputSource) throws IOException {
        try {
            XmlPullParser newPullParser = ((XmlPullParserFactory) target).newPullParser();
            newPullParser.setInput(inputSource, null);
            return new manifest.ManifestParser(uri.toString()).parse(newPullParser);
        } catch (XmlPullParserException e) {
            // XML syntax errors are wrapped by createForMalformed with no message; an IOException
            // from reading the input passes through unchanged.
            throw ErrorFactory.createForMalformed(null, e);
        }
    }

    @Override
    public int getSource2() {
        return ((ContentInfo) target).getSource();
    }

    /**
     * Gives DONT_RETRY in every case, whether or not the chunk source has been released.
     */
    @Override
    public results.LoadResult onChunkLoadError(Loadable chunk, long bytesLoaded, long elapsedMs, IOException cause, int errorCount) {
        if (!((chunks.ChunkSampleSource) target).released) {
            formats.TrackFormat trackFormat = ((chunks.ChunkSampleSource) target).trackFormat;
        }
        return LoadErrorActions.DONT_RETRY;
    }

    /**
     * Drives the children in rounds: each round finds the earliest next-load position, continues
     * every child at that position or already at or behind positionUs, and stops after a round in
     * which no child made progress. The result is whether any round made progress. Example:
     * children at 100, 300 and MIN_VALUE with positionUs 200 continue only the first child in that
     * round.
     */
    @Override
    public boolean continueLoading(long positionUs) {
        boolean z = false;
        while (true) {
            long bufferedPositionUs = getNextLoadPositionUs();
            // MIN_VALUE means no child has a known next load position, so there is nothing to
            // continue.
            if (bufferedPositionUs == Long.MIN_VALUE) {
                return z;
            }
            boolean z2 = false;
            for (MediaPeriod mediaPeriod : (MediaPeriod[]) target) {
                long periodBufferedUs = mediaPeriod.getNextLoadPositionUs();
                // A child reporting MIN_VALUE never qualifies, since the minimum is known not to
                // be MIN_VALUE at this point.
                if (periodBufferedUs == bufferedPositionUs || (periodBufferedUs != Long.MIN_VALUE && periodBufferedUs <= positionUs)) {
                    z2 |= mediaPeriod.continueLoading(positionUs);
                }
            }
            z |= z2;
            // A round without progress ends the loop, so children that keep reporting the same
            // position cannot make it spin forever.
            if (!z2) {
                return z;
            }
        }
    }

    @Override
    public void onChunkLoadCompleted(Loadable loadable, long bytesLoaded, long elapsedMs) {
    }

    /**
     * A cancel is only reported to the dispatcher; unlike completion and error, the manifest is
     * not processed.
     */
    @Override
    public void onLoadCanceled(LoadTask loadTask, long elapsedRealtimeMs, long loadDurationMs, boolean released) {
        ParsingLoadable parsingLoadable = (ParsingLoadable) loadTask;
        dash.DashManifestSource manifestSource = (dash.DashManifestSource) target;
        manifestSource.getClass();
        Object idSource = LoadEventInfo.idSource;
        long loadTaskId = parsingLoadable.loadTaskId;
        Uri uri = parsingLoadable.dataSource.lastOpenedUri;
        LoadEventInfo loadEventInfo = new LoadEventInfo();
        manifestSource.loadErrorPolicy.getClass();
        manifestSource.eventDispatcher.loadCanceled(loadEventInfo, parsingLoadable.type, -1, null, 0, null, -9223372036854775807L, -9223372036854775807L);
    }

    @Override
    public void onChunkLoadCanceled(Loadable chunk, long bytesLoaded, long elapsedMs, boolean released) {
    }

    /**
     * Both track lookups return null for every session.
     */
    public nodes.TrackInfo getFallbackTrack(int session) {
        return null;
    }

    public nodes.TrackInfo getSecondaryTrack(int session) {
        return null;
    }

    /**
     * Reads the holder's atomic field directly; the NONE sentinel means no value and comes back as
     * null, so callers must handle null.
     */
    public State getValue() {
        stateflow.StateHolder stateHolder = (stateflow.StateHolder) this.target;
        stateHolder.getClass();
        markers.Symbol none = symbols.Sentinel.NONE;
        Object value = stateflow.StateHolder.STATE_UPDATER.get(stateHolder);
        return (State) (value == none ? null : value);
    }

    /**
     * With a locale name, the key is looked up in a context built from that locale, leaving the
     * app context as it was; with a null name, the app context is used.
     */
    public String getLocalizedString(String key, String localeName) {
        localization.LocalizationPlugin localizationPlugin = (localization.LocalizationPlugin) target;
        Context localizedContext = localizationPlugin.context;
        if (localeName != null) {
            Locale locale = localization.LocalizationPlugin.localeFromString(localeName);
            // The configuration is copied so that setLocale does not change the one the app's own
            // resources use.
            Configuration configuration = new Configuration(localizationPlugin.context.getResources().getConfiguration());
            configuration.setLocale(locale);
            localizedContext = localizationPlugin.context.createConfigurationContext(configuration);
        }
        String packageName = localizationPlugin.context.getPackageName();
        int identifier = localizedContext.getResources().getIdentifier(key, "string", packageName);
        // getIdentifier returns 0 when no string resource of that name exists in the base
        // context's package, so a missing key gives null instead of an exception from getString.
        return identifier != 0 ? localizedContext.getResources().getString(identifier) : null;
    }

    /**
     * When authenticated and connected, joins the public, user and private channels. Each channel
     * already in the socket's map is subscribed again; any other is created. A channel whose name
     * is null is skipped, the user channel also when its name is empty.
     */
    public void authenticateSocket(SocketConnection socket, Boolean bool) {
        // Unboxing makes a null Boolean throw a NullPointerException here, before the socket
        // parameter is checked.
        boolean booleanValue = bool;
        KotlinIntrinsics.checkNotNullParameter(socket, "socket");
        sockethandling.SocketHandler socketHandler = (sockethandling.SocketHandler) this.target;
        // The public and user channels depend on the first connection check and the private
        // channel on a second one; while disconnected, the not-connected message is logged once
        // for each check.
        if (booleanValue) {
            boolean connected = socketHandler.isConnected();
            socketconfig.SocketConfig socketConfig = socketHandler.config;
            if (connected) {
                channelnames.ChannelNames names = socketConfig.channelSource.getNames();
                String publicName = names != null ? names.publicChannel() : null;
                SocketConnection connection = socketHandler.socket;
                ConcurrentHashMap channelMap;
                ChannelSubscription publicChannel;
                // An existing entry is looked up only when the socket, the name and the channel
                // map are all present; otherwise a new channel is created, but only if a socket
                // and a name exist.
                if (connection != null && publicName != null && (channelMap = (ConcurrentHashMap) connection.channels) != null) {
                    publicChannel = (ChannelSubscription) channelMap.get(publicName);
                } else {
                    publicChannel = null;
                }
                if (publicChannel == null) {
                    SocketConnection current = socketHandler.socket;
                    publicChannel = current != null && publicName != null ? current.createChannel(publicName) : null;
                } else {
                    publicChannel.subscribe();
                }
                // Each joined channel gets a task on SocketExecutor that carries its owning
                // connection, its name and a SocketCallback whose index marks it as public (0),
                // user (1) or private (2).
                if (publicChannel != null) {
                    sockethandling.SocketCallback onUpdateAll = new sockethandling.SocketCallback(socketHandler, 0);
                    SocketConnection owner = publicChannel.connection;
                    owner.getClass();
                    sockets.SocketExecutor.execute(new app.tasks.TaskRunnable(15, owner, publicChannel.name, onUpdateAll, false));
                }
                channelnames.ChannelNames userNames = socketConfig.channelSource.getNames();
                String userName = userNames != null ? userNames.userChannel() : null;
                SocketConnection userConnection = socketHandler.socket;
                ConcurrentHashMap userChannelMap;
                ChannelSubscription userChannel;
                if (userConnection != null && userName != null && (userChannelMap = (ConcurrentHashMap) userConnection.channels) != null) {
                    userChannel = (ChannelSubscription) userChannelMap.get(userName);
                } else {
                    userChannel = null;
                }
                if (userName != null && userName.length() > 0) {
                    if (userChannel == null) {
                        SocketConnection current = socketHandler.socket;
                        userChannel = current != null ? current.createChannel(userName) : null;
                    } else {
                        userChannel.subscribe();
                    }
                    if (userChannel != null) {
                        sockethandling.SocketCallback userCallback = new sockethandling.SocketCallback(socketHandler, 1);
                        SocketConnection owner = userChannel.connection;
                        owner.getClass();
                        sockets.SocketExecutor.execute(new app.tasks.TaskRunnable(15, owner, userChannel.name, userCallback, false));
                    }
                }
                // One listener instance with index 0 is shared by the public and user channels;
                // the private channel gets its own listener with index 1.
                sockethandling.SocketEventListener listener = new sockethandling.SocketEventListener(socketHandler, 0);
                if (publicChannel != null) {
                    publicChannel.addListener(listener);
                }
                if (userChannel != null) {
                    userChannel.addListener(listener);
                }
            } else {
                logtree.Logging.tree.debug("Your socket is not connected yet");
            }
            // The connection is tested again instead of reusing the first answer, so the private
            // channel is joined whenever the socket is connected at this point.
            if (socketHandler.isConnected()) {
                channelnames.ChannelNames privateNames = socketConfig.channelSource.getNames();
                String privateName = privateNames != null ? privateNames.privateChannel() : null;
                SocketConnection privateConnection = socketHandler.socket;
                ConcurrentHashMap privateChannelMap;
                ChannelSubscription privateChannel;
                if (privateConnection != null && privateName != null && (privateChannelMap = (ConcurrentHashMap) privateConnection.channels) != null) {
                    privateChannel = (ChannelSubscription) privateChannelMap.get(privateName);
                } else {
                    privateChannel = null;
                }
                if (privateChannel == null) {
                    SocketConnection current = socketHandler.socket;
                    privateChannel = current != null && privateName != null ? current.createChannel(privateName) : null;
                } else {
                    privateChannel.subscribe();
                }
                if (privateChannel != null) {
                    sockethandling.SocketCallback privateCallback = new sockethandling.SocketCallback(socketHandler, 2);
                    SocketConnection owner = privateChannel.connection;
                    owner.getClass();
                    sockets.SocketExecutor.execute(new app.tasks.TaskRunnable(15, owner, privateChannel.name, privateCallback, false));
                }
                if (privateChannel != null) {
                    privateChannel.addListener(new sockethandling.SocketEventListener(socketHandler, 1));
                }
            } else {
                logtree.Logging.tree.debug("Your socket is not connected yet");
            }
        }
        // The authentication outcome is logged whether or not any channel was joined.
        if (booleanValue) {
            Logger logger = logtree.Logging.tree;
            socketHandler.getClass();
            logger.debug("socket is authenticated");
        } else {
            Logger logger = logtree.Logging.tree;
            socketHandler.getClass();
            logger.debug("Authentication is required (optional)");
        }
    }

    /**
     * Only logs the error; nothing is retried or torn down here.
     */
    public void onConnectError(SocketConnection socket, ConnectError connectError) {
        KotlinIntrinsics.checkNotNullParameter(socket, "socket");
        Logger logger = logtree.Logging.tree;
        ((sockethandling.SocketHandler) this.target).getClass();
        logger.debug("Got connect error " + connectError);
    }

    public boolean handleResult(int requestCode, int resultCode, Bundle data) {
        return false;
    }

    /**
     * Before the view at index i is removed, any item animation on its holder is ended and the
     * view's own animation is cleared, so no animation keeps running on a detached view;
     * removeViewAt is called even when getChildAt finds no child.
     */
    public void removeItemAt(int i) {
        RecyclerView recyclerView = (RecyclerView) this.target;
        View childAt = recyclerView.getChildAt(i);
        if (childAt != null) {
            ViewHolder viewHolder = RecyclerView.getChildViewHolderInt(childAt);
            ItemAnimator itemAnimator = recyclerView.mItemAnimator;
            if (itemAnimator != null && viewHolder != null) {
                itemAnimator.endAnimation(viewHolder);
            }
            childAt.clearAnimation();
        }
        recyclerView.removeViewAt(i);
    }

    /**
     * Applies newState by these rules: from Idle or Closed it always replaces the current state;
     * from a DeviceUpdate it replaces it only with a higher level; from Paused it is ignored; from
     * anything else, including an empty holder, RemoteFailure is thrown. Example: a DeviceUpdate
     * at level 2 becomes a newState at level 5, but stays for a newState at level 1.
     */
    public void updateState(State newState) {
        KotlinIntrinsics.checkNotNullParameter(newState, "newState");
        stateflow.StateHolder stateHolder;
        Object replacement;
        Object current;
        // Retries until the compare-and-set is not overtaken by a concurrent update.
        do {
            stateHolder = (stateflow.StateHolder) this.target;
            stateHolder.getClass();
            replacement = symbols.Sentinel.NONE;
            current = stateflow.StateHolder.STATE_UPDATER.get(stateHolder);
            if (current == replacement) {
                current = null;
            }
            State currentState = (State) current;
            if (currentState instanceof Closed ? false : !KotlinIntrinsics.areEqual(currentState, Idle.INSTANCE)) {
                if (!(currentState instanceof state.DeviceUpdate)) {
                    if (!(currentState instanceof Paused)) {
                        throw new RemoteFailure();
                    }
                } else {
                    int level = currentState.level;
                    if (newState.level > level) {
                        currentState = newState;
                    }
                }
            } else {
                currentState = newState;
            }
            // The holder stores the NONE sentinel rather than null, so the expected value has to
            // be mapped back for compareAndSet to match the stored one.
            if (current == null) {
                current = replacement;
            }
            // When nothing changes (a lower level or Paused), the same object is written back, so
            // the CAS still confirms that no other update slipped in between.
            if (currentState != null) {
                replacement = currentState;
            }
        } while (!stateHolder.compareAndSet(current, replacement));
    }

    /**
     * Kind 9 ignores success; every other kind completes the target sink with null and discards
     * obj.
     */
    @Override
    public void onSuccess(Object obj) {
        switch (this.kind) {
            case 9:
                return;
            default:
                ((completion.Sink) target).set(null);
                return;
        }
    }

    /**
     * Runs the transform on the calling thread and wraps the result in an already completed
     * future; an exception from the transform is thrown out of apply rather than stored in the
     * future.
     */
    @Override
    public async.ListenableFuture apply(Object o) {
        return futures.Futures.immediateFuture(((transforms.Transform) target).apply(o));
    }

    /**
     * These period hooks give fixed answers: no seek adjustment (0), no alternate next-load
     * position (0), and a reevaluated position equal to periodDurationUs.
     */
    @Override
    public long getAdjustedSeekPositionUs(long positionUs) {
        return 0L;
    }

    @Override
    public long getNextLoadPositionUsAlt(long positionUs, long periodDurationUs) {
        return 0L;
    }

    @Override
    public long getReevaluatedPositionUs(long positionUs, long periodDurationUs) {
        return periodDurationUs;
    }

    /**
     * The composite's buffered position is the smallest child value, skipping children that report
     * MIN_VALUE; if all of them do, or the array is empty, MIN_VALUE is returned. Example: 800,
     * MIN_VALUE and 300 give 300.
     */
    @Override
    public long getBufferedPositionUs() {
        long min = Long.MAX_VALUE;
        for (MediaPeriod mediaPeriod : (MediaPeriod[]) target) {
            long periodBufferedUs = mediaPeriod.getBufferedPositionUs();
            if (periodBufferedUs != Long.MIN_VALUE) {
                min = Math.min(min, periodBufferedUs);
            }
        }
        if (min == Long.MAX_VALUE) {
            return Long.MIN_VALUE;
        }
        return min;
    }

    @Override
    public void onMessage(ByteBuffer byteBuffer, engine.BinaryReply binaryReply) {
        messaging.RawCodec.INSTANCE.getClass();
        messaging.RawCodec.decodeMessage(byteBuffer);
        ((engine.MessengerHolder) target).getClass();
    }

    /**
     * Kind 9 closes its resource on failure. Other kinds treat a ClosedException as a normal
     * completion with null and pass any other error to the sink. Anything thrown while doing this,
     * including a checked exception from close, is rethrown unchanged through sneakyThrow.
     */
    @Override
    public void onFailure(Throwable error) {
        try {
            switch (this.kind) {
                case 9:
                    ((ResourceHolder) target).close();
                    return;
                default:
                    {
                        boolean closed = error instanceof resource.ClosedException;
                        completion.Sink sink = (completion.Sink) target;
                        if (closed) {
                            sink.set(null);
                        } else {
                            sink.setException(error);
                        }
                        return;
                    }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public long getAdjustedSeekPositionUsAlt(long positionUs, long periodDurationUs) {
        return 0L;
    }

    /**
     * Returns true as soon as any child is loading; an empty array gives false.
     */
    @Override
    public boolean isLoading() {
        for (MediaPeriod mediaPeriod : (MediaPeriod[]) target) {
            if (mediaPeriod.isLoading()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public long getDiscontinuityUs(long positionUs, long periodDurationUs) {
        return -9223372036854775807L;
    }

    /**
     * Returns target as the seek map for every position, so the instance must have been built
     * around a SeekMap.
     */
    @Override
    public seeking.SeekMap getSeekMap(long positionUs) {
        return (seeking.SeekMap) target;
    }

    /**
     * Uses the same minimum rule as getBufferedPositionUs, but over next-load positions;
     * continueLoading relies on the MIN_VALUE result to stop.
     */
    @Override
    public long getNextLoadPositionUs() {
        long j = Long.MAX_VALUE;
        for (MediaPeriod mediaPeriod : (MediaPeriod[]) target) {
            long nextLoadUs = mediaPeriod.getNextLoadPositionUs();
            if (nextLoadUs != Long.MIN_VALUE) {
                j = Math.min(j, nextLoadUs);
            }
        }
        if (j == Long.MAX_VALUE) {
            return Long.MIN_VALUE;
        }
        return j;
    }

    /**
     * Always ready, and readDiscontinuity below never reports a discontinuity.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * Calls get no reply at all while the handler has no spell-check plugin; only
     * SpellCheck.initiateSpellCheck is served, and every other method gets notImplemented.
     */
    @Override
    public void onMethodCall(messaging.ChannelCall call, messaging.ChannelResult result) {
        spellcheck.ImeHandler imeHandler = (spellcheck.ImeHandler) target;
        if ((SpellCheckPlugin) imeHandler.spellCheckPlugin == null) {
            return;
        }
        String str = call.method;
        Object obj = call.arguments;
        str.getClass();
        if (!str.equals("SpellCheck.initiateSpellCheck")) {
            ((replies.ReplyResult) result).notImplemented();
        } else {
            try {
                // The arguments are a list holding the locale and then the text; only an
                // IllegalStateException from starting the check becomes an error reply, and other
                // exceptions, such as a wrong argument type, propagate.
                ArrayList list = (ArrayList) obj;
                String locale = (String) list.get(0);
                String text = (String) list.get(1);
                ((SpellCheckPlugin) imeHandler.spellCheckPlugin).initiateSpellCheck(locale, text, (replies.ReplyResult) result);
            } catch (IllegalStateException e) {
                String message = e.getMessage();
                ((replies.ReplyResult) result).error("error", message, null);
            }
        }
    }

    /**
     * The table from names to pointer-icon types is built on first use and kept in a static field,
     * so every instance shares it; several names map to the same type, for example allScroll and
     * move.
     */
    public void setCursor(String arg) {
        camera.messages.CameraMessageHandler mouseCursorPlugin = (camera.messages.CameraMessageHandler) target;
        View view = (embedding.RenderView) mouseCursorPlugin.target;
        embedding.CursorMap cursorMap = camera.messages.CameraMessageHandler.sInstance;
        if (cursorMap == null) {
            embedding.CursorMap cursors = new embedding.CursorMap(0);
            cursors.put("alias", 1010);
            cursors.put("allScroll", 1013);
            cursors.put("basic", 1000);
            cursors.put("cell", 1006);
            cursors.put("click", 1002);
            cursors.put("contextMenu", 1001);
            cursors.put("copy", 1011);
            cursors.put("forbidden", 1012);
            cursors.put("grab", 1020);
            cursors.put("grabbing", 1021);
            cursors.put("help", 1003);
            cursors.put("move", 1013);
            cursors.put("none", 0);
            cursors.put("noDrop", 1012);
            cursors.put("precise", 1007);
            cursors.put("text", 1008);
            cursors.put("resizeColumn", 1014);
            cursors.put("resizeDown", 1015);
            cursors.put("resizeDownLeft", 1016);
            cursors.put("resizeDownRight", 1017);
            cursors.put("resizeLeft", 1014);
            cursors.put("resizeLeftRight", 1014);
            cursors.put("resizeRight", 1014);
            cursors.put("resizeRow", 1015);
            cursors.put("resizeUp", 1015);
            cursors.put("resizeUpDown", 1015);
            cursors.put("resizeUpLeft", 1017);
            cursors.put("resizeUpRight", 1016);
            cursors.put("resizeUpLeftDownRight", 1017);
            cursors.put("resizeUpRightDownLeft", 1016);
            cursors.put("verticalText", 1009);
            cursors.put("wait", 1004);
            cursors.put("zoomIn", 1018);
            cursors.put("zoomOut", 1019);
            camera.messages.CameraMessageHandler.sInstance = cursors;
        }
        // An unknown name falls back to 1000, the same type as basic, and the system icon is
        // loaded with the render view's own context.
        view.setPointerIcon(PointerIcon.getSystemIcon(((embedding.RenderView) mouseCursorPlugin.target).getContext(), ((Integer) camera.messages.CameraMessageHandler.sInstance.getOrDefault(arg, 1000)).intValue()));
    }

    @Override
    public int getFlags2() {
        return ((ContentInfo) target).getFlags();
    }

    @Override
    public long readDiscontinuity() {
        return 0L;
    }

    /**
     * Playback speed is fixed at 1 for any position here and in getSpeed.
     */
    @Override
    public long getPlaybackSpeed(long positionUs) {
        return 1L;
    }

    /**
     * Kind 11 prints the wrapped ContentInfo inside a ContentInfoCompat label; every other kind
     * uses Object's default text.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 11:
                return "ContentInfoCompat{" + (ContentInfo) target + "}";
            default:
                return super.toString();
        }
    }

    @Override
    public long getSpeed(long positionUs, long periodDurationUs) {
        return 1L;
    }

    /**
     * Every child seeks to the same position; the composite keeps no position of its own.
     */
    @Override
    public void seekToUs(long positionUs) {
        for (MediaPeriod mediaPeriod : (MediaPeriod[]) target) {
            mediaPeriod.seekToUs(positionUs);
        }
    }

    @Override
    public ClipData getClip2() {
        return ((ContentInfo) target).getClip();
    }

    /**
     * The pending flag is cleared and the request taken while the shared state's lock is held, and
     * the request then runs outside the lock; when no request is stored, nothing runs.
     */
    @Override
    public void disconnect(MultiplexedHandler handler) {
        SyncState syncState = ((locationapi.LocationClientHolder) target).syncState;
        Request request;
        synchronized (syncState) {
            syncState.pending = false;
            request = (Request) ((holders.RequestHolder) syncState.requestHolder).request;
        }
        if (request != null) {
            ((locationapi.LocationClient) syncState.client).execute(request, 2441);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
