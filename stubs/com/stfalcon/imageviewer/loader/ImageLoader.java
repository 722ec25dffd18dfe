/*
 * Stand-in for the image-viewer library's ImageLoader (not served here), under its readable name
 * used by one build of the code: loads one image into the given ImageView.
 */
package com.stfalcon.imageviewer.loader;

import android.widget.ImageView;

public interface ImageLoader<T> {

    void loadImage(ImageView imageView, T image);
}
