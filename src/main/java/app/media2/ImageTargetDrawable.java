/*
 * A placeholder drawable that is returned to Html at once and later receives the loaded image
 * through the z3.c_2 callbacks. Each delivered drawable or bitmap goes through applyDrawable. That
 * method scales the image by the getter's factor, fits it to the TextView's measured width, sets
 * matching bounds on both drawables, and resets the view's text so the layout picks up the new
 * size. Only the stored drawable is painted, never the superclass bitmap.
 */
package app.media2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class ImageTargetDrawable extends BitmapDrawable implements z3.c_2 {
    public final TextViewImageGetter owner;
    /**
     * The drawable that is actually painted. It stays null until the first callback delivers one.
     */
    public Drawable placeholder;

    public ImageTargetDrawable(TextViewImageGetter getter) {
        // A 1x1 bitmap gives the superclass a valid bitmap before any image arrives.
        // Resources are null when the TextView has already been collected.
        super(resourcesOf(getter), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        this.owner = getter;
    }

    private static Resources resourcesOf(TextViewImageGetter getter) {
        TextView view = getter.textViewRef.get();
        return view != null ? view.getResources() : null;
    }

    /**
     * Both the inner drawable and this wrapper receive the same bounds, because the layout sizes
     * the span from the wrapper.
     */
    public final void applyDrawable(Drawable drawable) {
        this.placeholder = drawable;
        if (drawable != null) {
            int intrinsicWidth = (int)((float)drawable.getIntrinsicWidth() * this.owner.scale);
            int intrinsicHeight = (int)((float)drawable.getIntrinsicHeight() * this.owner.scale);
            WeakReference<TextView> textViewRef = this.owner.textViewRef;
            TextView view = textViewRef.get();
            // When the TextView is gone, a load that finishes after the view is collected is
            // ignored here.
            if (view == null) {
                return;
            }
            int maxWidth = view.getMeasuredWidth();
            // Three cases apply. An image that fits, with overflow not allowed, keeps its size. A
            // view that has not been measured yet (width 0) also keeps the image's size. Otherwise
            // the image is stretched or shrunk to the view's width, and with allowOverflow set,
            // even a small image is widened to fill the view.
            if (intrinsicWidth <= maxWidth && !this.owner.allowOverflow) {
                drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
                this.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            } else if (maxWidth == 0) {
                drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
                this.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            } else {
                // Scale down to the view's width, keeping the aspect ratio
                int scaledHeight = intrinsicHeight * maxWidth / intrinsicWidth;
                drawable.setBounds(0, 0, maxWidth, scaledHeight);
                this.setBounds(0, 0, maxWidth, scaledHeight);
            }
            TextView view2 = textViewRef.get();
            if (view2 != null) {
                TextView view3 = textViewRef.get();
                CharSequence text = view3 != null ? view3.getText() : null;
                // The view's own text is set again, which forces a new layout so the span takes
                // its updated bounds.
                view2.setText(text);
            }
        }
    }

    @Override
    public final void a(Drawable drawable) {
        if (drawable != null) {
            this.applyDrawable(drawable);
        }
    }

    @Override
    public final void b() {
    }

    @Override
    public final void c(Drawable drawable) {
        if (drawable != null) {
            this.applyDrawable(drawable);
        }
    }

    @Override
    public final void d(y3.f_2 callback) {
    }

    @Override
    public final void draw(Canvas canvas) {
        Aa.k_2.f((Object)canvas, (String)"canvas");
        // If no drawable has arrived yet, nothing is drawn.
        Drawable drawable = this.placeholder;
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    @Override
    public final void e(y3.c_2 request) {
    }

    @Override
    public final y3.c_2 f() {
        // No request is kept, because e() discards the one it is given.
        return null;
    }

    @Override
    public final void g(y3.f_2 callback) {
        // Integer.MIN_VALUE is passed for both dimensions to callback.m.
        callback.m(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    @Override
    public final void h(Drawable drawable) {
        if (drawable != null) {
            this.applyDrawable(drawable);
        }
    }

    @Override
    public final void i(Object resource) {
        // The resource must be a Bitmap. It is wrapped with the view's Resources, and it is
        // dropped if the view has already been collected.
        Bitmap bitmap = (Bitmap)resource;
        TextView view = this.owner.textViewRef.get();
        if (view == null) {
            return;
        }
        this.applyDrawable((Drawable)new BitmapDrawable(view.getResources(), bitmap));
    }

    @Override
    public final void j() {
    }

    @Override
    public final void k() {
    }
}
