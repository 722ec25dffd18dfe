package com.stfalcon.imageviewer;

import android.content.Context;
import android.util.Log;

import com.stfalcon.imageviewer.loader.ImageLoader;
import com.stfalcon.imageviewer.viewer.builder.BuilderData;
import com.stfalcon.imageviewer.viewer.dialog.ImageViewerDialog;

import java.util.List;

/**
 * This class is built through the nested Builder. Its constructor is protected, so outside code
 * gets an instance only from that builder.
 */
public class StfalconImageViewer<T> {

    private Context context;
    private BuilderData<T> builderData;
    private ImageViewerDialog<T> dialog;

    protected StfalconImageViewer(Context context, BuilderData<T> config) {
        this.context = context;
        this.builderData = config;
        dialog = new ImageViewerDialog<>(context, config);
    }

    /**
     * If the list from builderData.getImages() is empty, nothing is shown. A warning is logged
     * instead, using the string resource R.string.library_name as its tag.
     */
    public void show(boolean isFullScreen) {
        if (!builderData.getImages().isEmpty()) {
            dialog.show(isFullScreen);
        } else {
            Log.w(context.getString(R.string.library_name), "Images list cannot be empty! Viewer ignored.");
        }
    }


    /**
     * build() builds without showing. show() and show(boolean) build and show at once.
     */
    public static class Builder<T> {
        private Context context;
        private BuilderData<T> data;

        public Builder(Context context, List<T> images, ImageLoader<T> imageLoader) {
            this.context = context;
            this.data = new BuilderData<>(images, imageLoader);
        }

        public StfalconImageViewer<T> build() {
            return new StfalconImageViewer<>(context, data);
        }

        public StfalconImageViewer<T> show() {
            return show(true);
        }

        public StfalconImageViewer<T> show(boolean isFullScreen) {
            StfalconImageViewer<T> imageViewer = build();
            imageViewer.show(isFullScreen);
            return imageViewer;
        }
    }
}
