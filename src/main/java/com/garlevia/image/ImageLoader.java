/*
 * Fluent front end for image loading. getInstance lazily creates a singleton whose constructor
 * picks PicassoEngine and stores it in a static field. load or with starts an ImageRequestBuilder
 * bound to a context, the setters and their short aliases record options, and into hands the
 * builder to that engine. The builder only collects values; PicassoEngine reads them back through
 * the getters and decides which option wins. Integer options use -1 and object options use null to
 * mean not set.
 */
package com.garlevia.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Transformation;

public class ImageLoader {

    /**
     * Built on the first getInstance call, and building it is what fills the static engine.
     */
    private static ImageLoader instance;
    private static Engine engineType = Engine.PICASSO;
    private static ImageEngine engine;

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }


    private ImageLoader() {
        engineType = Engine.PICASSO;
        // PICASSO is the only enum value and maps to PicassoEngine.
        switch (engineType) {
            case PICASSO:
                engine = new PicassoEngine();
                break;
            default:
                break;
        }


    }


    public ImageRequestBuilder load(Fragment fragment) {
        // The fragment's activity becomes the context. For a detached fragment this is null, and
        // PicassoEngine then returns without loading, because the builder's fragment field stays
        // null.
        return new ImageRequestBuilder().setContext(fragment.getActivity());
    }

    public ImageRequestBuilder load(Context context) {
        return new ImageRequestBuilder().setContext(context);
    }

    /**
     * Same as load(Context).
     */
    public ImageRequestBuilder with(Context context) {
        return load(context);
    }


    enum Engine {
        PICASSO;
    }

    /**
     * Mutable request that is filled step by step and read by the engine.
     */
    public static class ImageRequestBuilder {
        private Fragment fragment = null;
        private Context context = null;
        private Uri uri = null;
        private int resourceId = -1;
        /**
         * Set by load(Drawable), fromDrawable, image, loadDrawable and drawable. When it is
         * non-null, the engine sets it straight into the view and skips every other option.
         */
        private Drawable placeholder = null;
        /**
         * Shown while the url loads, but only when placeholderResId is still -1.
         */
        private Drawable loadingPlaceholder = null;
        private int placeholderResId = -1;
        private int errorResId = -1;
        private Drawable errorDrawable = null;
        /**
         * Resize applies only when both width and height differ from -1; for example,
         * setResize(200, -1) leaves the image unscaled.
         */
        private int resizeWidth = -1;
        private int resizeHeight = -1;
        private Transformation transformation = null;
        private ImageView imageView = null;
        private RoundedImageView roundedImageView = null;

        /**
         * Short names used by the screens: url (load, fromUrl, source, path) for setUri;
         * resource for setResourceId; drawable (load, fromDrawable, image, loadDrawable) for a
         * drawable shown as it is; placeholder(Drawable) for the drawable shown while the url
         * loads and when it fails; error for the drawable shown when loading fails;
         * placeholder(int) for setPlaceholderResId; resize (size) for setResize.
         */
        public ImageRequestBuilder url(String uri) {
            return setUri(uri);
        }

        public ImageRequestBuilder load(String uri) {
            return setUri(uri);
        }

        public ImageRequestBuilder fromUrl(String uri) {
            return setUri(uri);
        }

        public ImageRequestBuilder source(String uri) {
            return setUri(uri);
        }

        public ImageRequestBuilder path(String uri) {
            return setUri(uri);
        }

        /**
         * Unlike placeholder(Drawable), these aliases set the shown-as-is drawable, so a url or
         * resource set on the same builder is never loaded.
         */
        public ImageRequestBuilder load(Drawable drawable) {
            return setPlaceholder(drawable);
        }

        public ImageRequestBuilder fromDrawable(Drawable drawable) {
            return setPlaceholder(drawable);
        }

        public ImageRequestBuilder image(Drawable drawable) {
            return setPlaceholder(drawable);
        }

        public ImageRequestBuilder loadDrawable(Drawable drawable) {
            return setPlaceholder(drawable);
        }

        public ImageRequestBuilder size(int width, int height) {
            return setResize(width, height);
        }

        public ImageRequestBuilder resource(int resourceId) {
            return setResourceId(resourceId);
        }

        public ImageRequestBuilder drawable(Drawable drawable) {
            return setPlaceholder(drawable);
        }

        public ImageRequestBuilder placeholder(Drawable drawable) {
            // The drawable lands in two fields, so order against error() matters.
            // placeholder(a).error(b) shows a while loading and b on failure, while
            // error(b).placeholder(a) ends with a for both.
            this.loadingPlaceholder = drawable;
            return setErrorDrawable(drawable);
        }

        public ImageRequestBuilder error(Drawable drawable) {
            return setErrorDrawable(drawable);
        }

        public ImageRequestBuilder placeholder(int placeholderResId) {
            return setPlaceholderResId(placeholderResId);
        }

        public ImageRequestBuilder resize(int width, int height) {
            return setResize(width, height);
        }

        public ImageRequestBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public ImageRequestBuilder setPlaceholder(Drawable placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public ImageRequestBuilder setResourceId(int resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        public ImageRequestBuilder setUri(String uri) {
            // A null string is kept as a null Uri instead of being passed to Uri.parse.
            this.uri = uri == null ? null : Uri.parse(uri);
            return this;
        }

        public ImageRequestBuilder setErrorDrawable(Drawable errorDrawable) {
            this.errorDrawable = errorDrawable;
            return this;
        }

        public ImageRequestBuilder setPlaceholderResId(int placeholderResId) {
            this.placeholderResId = placeholderResId;
            return this;
        }

        public ImageRequestBuilder setResize(int width, int height) {
            this.resizeWidth = width;
            this.resizeHeight = height;
            return this;
        }


        public void into(ImageView imageView) {
            // A RoundedImageView goes into its own field and any other view into imageView, so one
            // call fills only one of them. The engine loads into every field that is non-null.
            if (imageView instanceof RoundedImageView) {
                roundedImageView = (RoundedImageView) imageView;
            } else {
                this.imageView = imageView;
            }

            // engine is static and set only by ImageLoader's private constructor, so getInstance()
            // must have run before any into().
            engine.load(this);
        }

        public Fragment getFragment() {
            return fragment;
        }

        public Context getContext() {
            return context;
        }

        public Uri getUri() {
            return uri;
        }

        public int getResourceId() {
            return resourceId;
        }

        public Drawable getPlaceholder() {
            return placeholder;
        }

        public Drawable getLoadingPlaceholder() {
            return loadingPlaceholder;
        }

        public int getPlaceholderResId() {
            return placeholderResId;
        }

        public int getErrorResId() {
            return errorResId;
        }

        public Drawable getErrorDrawable() {
            return errorDrawable;
        }

        public int getResizeWidth() {
            return resizeWidth;
        }

        public int getResizeHeight() {
            return resizeHeight;
        }

        public Transformation getTransformation() {
            return transformation;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public RoundedImageView getRoundedImageView() {
            return roundedImageView;
        }

    }

}
