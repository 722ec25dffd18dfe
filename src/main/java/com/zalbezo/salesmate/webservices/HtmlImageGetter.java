/*
 * Supplies images for HTML shown in an HtmlTextView. Each image source gets an empty drawable
 * returned at once while Picasso loads the URL into it in the background. When Picasso hands over
 * a placeholder, error drawable or bitmap, the drawable keeps it and scales it to the view's
 * width, keeping the aspect ratio and centering it horizontally. It then re-sets the view's text
 * so the layout picks up the new size.
 */
package com.zalbezo.salesmate.webservices;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.zalbezo.salesmate.core.App;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.garlevia.uicomponents.views.htmltextview.HtmlTextView;

public class HtmlImageGetter implements Html.ImageGetter {
    private HtmlTextView textView;

    public HtmlImageGetter(HtmlTextView t) {
        this.textView = t;
    }

    @Override
    public Drawable getDrawable(String source) {
        timber.log.Timber.e("Start loading url " + source);
        PicassoTargetDrawable target = new PicassoTargetDrawable();
        Picasso.with(textView.getContext()).load(source).into(target);
        // Returned before loading finishes; it draws nothing until a drawable arrives.
        return target;
    }

    private class PicassoTargetDrawable extends BitmapDrawable implements Target {
        protected Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                resize();
                drawable.draw(canvas);
            }
        }

        public void setDrawable(Drawable drawable) {
            if (drawable != null) {
                this.drawable = drawable;
                resize();
            }
        }

        private void resize() {
            // Example: a 400x200 image in a 300 px wide view gives ratio 2, width 300 and height
            // 150; a 200x100 image keeps width 200 and height 100.
            float ratio = (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
            int width = Math.min(textView.getWidth(), drawable.getIntrinsicWidth());
            int height = (int) ((float) width / ratio);

            // A width of 0 happens before the view has been laid out; the image is then sized 10
            // px wide and the view gets a minimum width of 10.
            if (width == 0) {
                textView.setMinWidth(10);
                width = 10;
                height = (int) ((float) width / ratio);
            }
            // Bounds change only when they differ, because setText below triggers another draw,
            // which calls resize again; without this check that would repeat forever.
            if (getBounds().right != textView.getWidth() || getBounds().bottom != height) {
                setBounds(0, 0, textView.getWidth(), height);     //set to full width

                // Example: view width 300 and image width 200 give center 150, left 50, right 250.
                int xTranslation = (int) ((float) getBounds().right / 2);
                int left = xTranslation - (int) ((float) width / 2);
                int right = xTranslation + (int) ((float) width / 2);
                drawable.setBounds(left, 0, right, height);
                // Setting the same text again makes the view measure the image span with its new
                // bounds.
                textView.setText(textView.getText());
            }
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            setDrawable(new BitmapDrawable(App.getInstance().getResources(), bitmap));
        }

        @Override
        public void onBitmapFailed(Drawable drawable) {
            setDrawable(drawable);
        }

        @Override
        public void onPrepareLoad(Drawable drawable) {
            setDrawable(drawable);
        }
    }
}
