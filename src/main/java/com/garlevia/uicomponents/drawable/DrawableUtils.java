/*
 * Static helpers for views and drawables: load a drawable resource, show or hide a text view
 * depending on whether its text is blank, build an initials avatar through the AvatarDrawable
 * builder, and draw any drawable into a Bitmap. getBitmap loads a resource and passes it to
 * toBitmap; the methods share no state.
 */
package com.garlevia.uicomponents.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.garlevia.uicomponents.avatar.AvatarDrawable;

public class DrawableUtils {

    public static Drawable getDrawable(Resources resources, int drawableResource){
        return ResourcesCompat.getDrawable(resources, drawableResource, null);
    }


    /**
     * Empty or whitespace-only text hides the view with GONE, freeing its layout space; a null s
     * throws on toString.
     */
    public static void setTextOrHide(AppCompatTextView textView, CharSequence s) {
        if (!s.toString().trim().equals("")) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(s);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Same blank test, but the text is parsed as HTML, so tags such as <b> become styling spans.
     */
    public static void setHtmlTextOrHide(AppCompatTextView textView, CharSequence s) {
        if (!s.toString().trim().equals("")) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(Html.fromHtml(s.toString()));
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Blank text uses INVISIBLE, so the view keeps its layout space.
     */
    public static void setTextOrInvisible(AppCompatTextView textView, CharSequence s) {
        if (!s.toString().trim().equals("")) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(s);
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * borderWidth sets both height and width, so the label is always square.
     */
    public static AvatarDrawable createLabel(String firstName, int color, int borderWidth, int fontSize) {
        return AvatarDrawable.builder().beginConfig().height(borderWidth).width(borderWidth).fontSize(fontSize).endConfig().build(firstName, color);
    }

    public static AvatarDrawable createLabel(String firstName, int borderWidth, int fontSize) {
        return AvatarDrawable.builder().beginConfig().height(borderWidth).width(borderWidth).fontSize(fontSize).endConfig().build(firstName, Color.LTGRAY);
    }

    public static Bitmap getBitmap(Context context, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        return toBitmap(drawable);
    }

    public static Bitmap toBitmap(Drawable drawable) {
        Bitmap bmp;

        // A BitmapDrawable that holds a bitmap is returned as that bitmap itself, with nothing
        // drawn.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bmp = ((BitmapDrawable) drawable).getBitmap();
            return bmp;
        } else {
            // Drawables with no intrinsic size, such as ColorDrawable, which reports -1, get a 1x1
            // bitmap holding their color.
            if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
               bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap will be created of 1x1 pixel
            } else {
                bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
           }
        }

        Canvas canvas = new Canvas(bmp);
        // Bounds are set to the whole bitmap, since a drawable only draws within its bounds.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bmp;
    }


}
