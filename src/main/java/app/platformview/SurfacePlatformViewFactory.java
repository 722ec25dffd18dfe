/*
 * Builds platform views in one of two modes, fixed by the constructor used. Mode 0 decodes with
 * the video creation-params codec, looks up the player by id in the channel's player array and
 * wraps that player's engine in a new NativeSurfaceView. Mode 1 treats the argument as an integer
 * identifier into an instance manager. It returns a stored PlatformView as is, wraps a plain View,
 * and throws for anything else.
 */
package app.platformview;

import android.content.Context;
import android.util.LongSparseArray;
import android.view.View;

import channels.Channel;

import codec.MessageBuffer;

import instances.InstanceManager;

import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Objects;

import videoplayer.CreationParamsCodec;
import videoplayer.CreationRequest;
import videoplayer.VideoPlayer;

public final class SurfacePlatformViewFactory extends PlatformViewFactory {
    public final int kind;
    public final Object source;

    public SurfacePlatformViewFactory(Channel channel) {
        super(CreationParamsCodec.INSTANCE);
        this.kind = 0;
        this.source = channel;
    }

    @Override // io.flutter.plugin.platform.PlatformViewFactory
    public final PlatformView create(Context context, int i, Object obj) {
        switch (this.kind) {
            case 0:
                CreationRequest request = (CreationRequest) obj;
                Objects.requireNonNull(request);
                // A request without a player id, or with an id that has no entry in players, fails
                // with an exception on this path.
                Long l = request.playerId;
                return new NativeSurfaceView(context, ((VideoPlayer) ((LongSparseArray) ((Channel) this.source).players).get(l.longValue())).engine);
            default:
                Integer num = (Integer) obj;
                if (num == null) {
                    throw new IllegalStateException("An identifier is required to retrieve a View instance.");
                }
                // The int id is widened to long for the instance manager lookup.
                long identifier = num.intValue();
                Object instance = ((InstanceManager) this.source).getInstance(identifier);
                if (instance instanceof PlatformView) {
                    return (PlatformView) instance;
                }
                if (instance instanceof View) {
                    return new NativeSurfaceView((View) instance);
                }
                // Any other kind of instance ends here, and the message names both the identifier
                // and what was found.
                throw new IllegalStateException("Unable to find a PlatformView or View instance: " + obj + ", " + instance);
        }
    }

    public SurfacePlatformViewFactory(InstanceManager instanceManager) {
        super(MessageBuffer.INSTANCE);
        this.kind = 1;
        this.source = instanceManager;
    }
}
