/*
 * Stand-in for the image-viewer library's BuilderData (not served here; the in-tree viewer uses
 * it): the images and the loader.
 */
package com.stfalcon.imageviewer.viewer.builder;

import java.util.List;

public class BuilderData<T> {

    private final List<T> images;
    private final com.stfalcon.imageviewer.b.a_2<T> imageLoader;

    public BuilderData(List<T> images, com.stfalcon.imageviewer.b.a_2<T> imageLoader) {
        this.images = images;
        this.imageLoader = imageLoader;
    }

    public List<T> getImages() {
        return images;
    }

    public com.stfalcon.imageviewer.b.a_2<T> getImageLoader() {
        return imageLoader;
    }
}
