/*
 * Keeps one shared loader whose with(context) starts a fresh Request each time. The request only
 * collects its options, and nothing is loaded until into runs; into either sets the given drawable
 * directly or hands the url to Picasso with the collected options.
 */
package com.garlevia.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads images into image views through Picasso, with chained options:
 * getInstance().with(context).load(url).placeholder(d).resize(w, h).into(view). A drawable given
 * to load is shown as it is.
 */
public class ImageLoader {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ImageLoader instance;

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    private ImageLoader() {
    }

    public Request with(Context context) {
        return new Request(context);
    }

    public static class Request {

        private final Context context;
        private String url;
        private Drawable drawable;
        private Drawable placeholder;
        /**
         * -1 means no resize; into resizes only when both sides are above zero, so resize(100, 0)
         * leaves the image at its own size.
         */
        private int width = -1;
        private int height = -1;

        Request(Context context) {
            this.context = context;
        }

        public Request load(String url) {
            this.url = url;
            return this;
        }

        public Request load(Drawable drawable) {
            this.drawable = drawable;
            return this;
        }

        public Request placeholder(Drawable placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Request resize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public void into(ImageView imageView) {
            // With no url the view shows the drawable from load(Drawable), or nothing if none was
            // given; placeholder and size are ignored on this path.
            if (url == null) {
                imageView.setImageDrawable(drawable);
                return;
            }
            com.squareup.picasso.RequestCreator request = Picasso.with(context).load(url);
            if (placeholder != null) {
                request.placeholder(placeholder);
                // The placeholder also stands in when loading fails.
                request.error(placeholder);
            }
            if (width > 0 && height > 0) {
                // Picasso's centerCrop needs a target size, so it is only applied together with
                // resize.
                request.resize(width, height).centerCrop();
            }
            request.into(imageView);
        }
    }
}
