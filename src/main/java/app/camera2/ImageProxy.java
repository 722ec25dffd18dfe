/*
 * Closable image abstraction. AndroidImageProxy implements it by forwarding to an
 * android.media.Image and its wrapped planes.
 */
package app.camera2;

import app.planes.PlaneWrapper;

import android.media.Image;

public interface ImageProxy extends AutoCloseable {
    Image getImage();

    ImageFrameInfo getImageInfo();

    int getFormat();

    int getHeight();

    PlaneWrapper[] getPlanes();

    int getWidth();
}
