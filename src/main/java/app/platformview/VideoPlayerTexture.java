/*
 * Event listener that, once the engine has a video format, reports width, height, duration and
 * rotation to the player's events. For rotations 2 and 4 it reports zero rotation and swaps the
 * width and height.
 */
package app.platformview;

import appmodule.ApplicationModule;

import java.util.Objects;

import media.Size2;

import player.MediaEngine;
import player.MediaEngineImpl;

import rotation.RotationDegrees;

import videoplayer.PlayerEventListener;

public final class VideoPlayerTexture extends PlayerEventListener {
    public VideoPlayerTexture(MediaEngine mediaEngine, ApplicationModule applicationModule, boolean z) {
        super(mediaEngine, applicationModule, z);
    }

    @Override // videoplayer.PlayerEventListener
    public final void sendInitialized() {
        MediaEngineImpl engine = (MediaEngineImpl) player;
        engine.verifyThread();
        Size2 size2 = engine.videoFormat;
        // Called before the engine has a format, this throws NullPointerException.
        Objects.requireNonNull(size2);
        int rotation = RotationDegrees.fromDegrees(size2.rotationDegrees);
        int width = size2.width;
        int height = size2.height;
        int reportedHeight;
        // For example, a 1920x1080 format in either of these two rotations is reported as 1080
        // wide and 1920 high, with the degrees of fromDegrees(0).
        if (rotation != 2 && rotation != 4) {
            reportedHeight = height;
        } else {
            // quarter turns: report swapped dimensions and no further rotation
            rotation = RotationDegrees.fromDegrees(0);
            reportedHeight = width;
            width = height;
        }
        events.onInitialized(width, reportedHeight, engine.getDuration(), RotationDegrees.toDegrees(rotation));
    }
}
