package com.stfalcon.imageviewer.b;

import android.widget.ImageView;

/**
 * Image loader interface. Classes implementing this interface should be passed to the viewer builder
 */
public interface a_2<T> {

    /**
     * Loads the image into the provided ImageView.
     *
     * @param imageView component to load the image into
     * @param image     image object from the list supplied to the builder
     */
    void a(ImageView imageView, T image);
}
