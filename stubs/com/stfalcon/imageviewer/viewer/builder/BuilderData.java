/*
 * Stand-in for the image-viewer library's BuilderData (not served here; the in-tree viewer uses
 * it): the images and the loader.
 */
package com.stfalcon.imageviewer.viewer.builder;

import com.stfalcon.imageviewer.loader.ImageLoader;

import java.util.List;

public class BuilderData<T> {

    private final List<T> images;
    private final ImageLoader<T> imageLoader;

    public BuilderData(List<T> images, ImageLoader<T> imageLoader) {
        this.images = images;
        this.imageLoader = imageLoader;
    }

    public List<T> getImages() {
        return images;
    }

    public ImageLoader<T> getImageLoader() {
        return imageLoader;
    }
}
