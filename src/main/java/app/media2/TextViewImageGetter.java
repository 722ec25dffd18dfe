/*
 * Supplies drawables for images in Html text shown by one TextView. Each request returns an empty
 * ImageTargetDrawable at once and posts an ImageLoadTask to fill it in later.
 */
package app.media2;

import app.image.ImageLoadTask;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class TextViewImageGetter implements Html.ImageGetter {
    /**
     * ImageTargetDrawable reads scale and allowOverflow when sizing images. Here they are fixed at
     * no scaling and fit-to-width.
     */
    public final float scale = 1.0f;
    public final boolean allowOverflow = false;
    /**
     * Only a weak reference is held, so pending loads do not keep the view reachable.
     */
    public final WeakReference<TextView> textViewRef;

    public TextViewImageGetter(TextView textView) {
        Aa.k_2.f((Object)textView, (String)"textView");
        this.textViewRef = new WeakReference<>(textView);
    }

    @Override
    public final Drawable getDrawable(String src) {
        Aa.k_2.f((Object)src, (String)"source");
        ImageTargetDrawable target = new ImageTargetDrawable(this);
        TextView view = this.textViewRef.get();
        if (view != null) {
            // The load is posted to the view's queue rather than run inline. If the view is gone,
            // an empty target is returned and nothing is loaded.
            view.post(new ImageLoadTask(view, src, target, 2));
        }
        return target;
    }
}
