/*
 * Stand-in for the image-viewer library's builder data (not served here; the in-tree
 * com.stfalcon.imageviewer.b_2 uses it): the images and the loader; l() = the images.
 */
package com.stfalcon.imageviewer.c.b;

import java.util.List;

public class a_2<T> {

    private final List<T> images;
    private final com.stfalcon.imageviewer.b.a_2<T> imageLoader;

    public a_2(List<T> images, com.stfalcon.imageviewer.b.a_2<T> imageLoader) {
        this.images = images;
        this.imageLoader = imageLoader;
    }

    public List<T> l() {
        return images;
    }

    public com.stfalcon.imageviewer.b.a_2<T> getImageLoader() {
        return imageLoader;
    }
}
