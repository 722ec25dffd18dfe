package com.stfalcon.imageviewer.loader;

import android.widget.ImageView;

/**
 * Image loader interface. Classes implementing this interface should be passed to the viewer builder
 */
public interface ImageLoader<T> {

    /**
     * Loads the image into the provided ImageView.
     *
     * @param imageView component to load the image into
     * @param image     image object from the list supplied to the builder
     */
    void loadImage(ImageView imageView, T image);
}
