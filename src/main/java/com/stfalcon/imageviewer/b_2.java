package com.stfalcon.imageviewer;

import android.content.Context;
import android.util.Log;

import com.stfalcon.imageviewer.viewer.builder.BuilderData;
import com.stfalcon.imageviewer.viewer.dialog.ImageViewerDialog;

import java.util.List;

/**
 * This class is built through the nested a_2. Its constructor is protected, so outside code gets
 * an instance only from that builder.
 */
public class b_2<T> {

    private Context a;
    private BuilderData<T> b;
    private ImageViewerDialog<T> c;

    protected b_2(Context context, BuilderData<T> config) {
        this.a = context;
        this.b = config;
        c = new ImageViewerDialog<>(context, config);
    }

    /**
     * If the list from b.getImages() is empty, nothing is shown. A warning is logged instead, using the
     * string resource a_2.c_2.a as its tag.
     */
    public void a(boolean isFullScreen) {
        if (!b.getImages().isEmpty()) {
            c.show(isFullScreen);
        } else {
            Log.w(a.getString(com.stfalcon.imageviewer.a_2.c_2.a), "Images list cannot be empty! Viewer ignored.");
        }
    }


    /**
     * a() builds without showing. b() and a(boolean) build and show at once.
     */
    public static class a_2<T> {
        private Context a;
        private BuilderData<T> b;

        public a_2(Context context, List<T> images, com.stfalcon.imageviewer.b.a_2<T> imageLoader) {
            this.a = context;
            this.b = new BuilderData<>(images, imageLoader);
        }

        public b_2<T> a() {
            return new b_2<>(a, b);
        }

        public b_2<T> b() {
            return a(true);
        }

        public b_2<T> a(boolean isFullScreen) {
            b_2<T> imageViewer = a();
            imageViewer.a(isFullScreen);
            return imageViewer;
        }
    }
}
