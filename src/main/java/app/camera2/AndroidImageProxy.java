/*
 * Adapts an android.media.Image to the ImageProxy interface. The constructor wraps each image
 * plane in a PlaneWrapper and builds a FrameInfo once. The getters for format, width and height
 * forward to the live image each time. Closing the proxy closes the underlying image, so neither
 * the planes nor the image should be used after close().
 */
package app.camera2;

import app.core.TagBundle;
import app.planes.PlaneWrapper;

import android.graphics.Matrix;
import android.media.Image;

public final class AndroidImageProxy implements ImageProxy {
    public final FrameInfo imageInfo;
    public final Image image;
    public final PlaneWrapper[] planes;

    public AndroidImageProxy(Image image) {
        int i = 0;
        this.image = image;
        Image.Plane[] imagePlanes = image.getPlanes();
        // A null plane array yields an empty wrapper array, so getPlanes() never returns null.
        if (imagePlanes != null) {
            this.planes = new PlaneWrapper[imagePlanes.length];
            while (i < imagePlanes.length) {
                this.planes[i] = new PlaneWrapper(9, imagePlanes[i]);
                i++;
            }
        } else {
            this.planes = new PlaneWrapper[0];
        }
        // The frame info is fixed here with an empty tag bundle, the image timestamp read once at
        // construction, the value 0 and a new Matrix.
        this.imageInfo = new FrameInfo(TagBundle.EMPTY, image.getTimestamp(), 0, new Matrix());
    }

    @Override
    public final int getFormat() {
        return this.image.getFormat();
    }

    @Override
    public final int getHeight() {
        return this.image.getHeight();
    }

    @Override
    public final PlaneWrapper[] getPlanes() {
        return this.planes;
    }

    @Override
    public final int getWidth() {
        return this.image.getWidth();
    }

    @Override
    public final Image getImage() {
        return this.image;
    }

    @Override
    public final void close() {
        this.image.close();
    }

    @Override
    public final ImageFrameInfo getImageInfo() {
        return this.imageInfo;
    }
}
