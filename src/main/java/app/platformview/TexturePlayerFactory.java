/*
 * Video player subclass that hands all construction arguments to VideoPlayer unchanged. It
 * overrides only event-listener creation, returning a VideoPlayerTexture built over the engine and
 * this player's videoEvents.
 */
package app.platformview;

import appmodule.ApplicationModule;

import io.flutter.view.TextureRegistry;

import media.PlayerMedia;

import options.PlayerOptions;

import player.MediaEngine;

import videoplayer.PlayerEventListener;
import videoplayer.VideoPlayer;

public final class TexturePlayerFactory extends VideoPlayer {
    public TexturePlayerFactory(ApplicationModule applicationModule, PlayerMedia playerMedia, PlayerOptions playerOptions, TextureRegistry.SurfaceProducer surfaceProducer, PlatformViewCreationParams platformViewCreationParams) {
        super(applicationModule, playerMedia, playerOptions, surfaceProducer, platformViewCreationParams);
    }

    @Override // videoplayer.VideoPlayer
    public final PlayerEventListener createEventListener(MediaEngine mediaEngine, TextureRegistry.SurfaceProducer surfaceProducer) {
        // The surface producer is not passed on, and the final flag is always false.
        return new VideoPlayerTexture(mediaEngine, this.videoEvents, false);
    }
}
