/*
 * Stand-in for the image-viewer library's entry class (not served here), under the readable name
 * one build of the code uses. Builder.show() opens the same viewer as the in-tree obfuscated
 * builder (com.stfalcon.imageviewer.b_2.a_2).
 */
package com.stfalcon.imageviewer;

import android.content.Context;
import android.widget.ImageView;

import com.stfalcon.imageviewer.loader.ImageLoader;

import java.util.List;

public class StfalconImageViewer<T> {

    private final b_2<T> viewer;

    StfalconImageViewer(b_2<T> viewer) {
        this.viewer = viewer;
    }

    public static class Builder<T> {

        private final Context context;
        private final List<T> images;
        private final ImageLoader<T> imageLoader;

        public Builder(Context context, List<T> images, ImageLoader<T> imageLoader) {
            this.context = context;
            this.images = images;
            this.imageLoader = imageLoader;
        }

        public StfalconImageViewer<T> show() {
            b_2<T> viewer = new b_2.a_2<T>(context, images, new com.stfalcon.imageviewer.b.a_2<T>() {
                @Override
                public void a(ImageView imageView, T image) {
                    imageLoader.loadImage(imageView, image);
                }
            }).b();
            return new StfalconImageViewer<>(viewer);
        }
    }
}
