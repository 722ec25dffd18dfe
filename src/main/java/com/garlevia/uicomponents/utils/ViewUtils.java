/*
 * Small static helpers for views and drawables. They cover visibility toggling, setting text only
 * when it is non-blank, building square text avatars through AvatarDrawable's builder, and
 * rasterising a drawable into a Bitmap. getBitmap loads a drawable resource and passes it to
 * toBitmap.
 */
package com.garlevia.uicomponents.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.Html;
import android.view.View;

import com.garlevia.uicomponents.avatar.AvatarDrawable;

public class ViewUtils {

    public static Drawable getDrawable(Resources resources, int idDrawable) {
        return ResourcesCompat.getDrawable(resources, idDrawable, null);
    }

    public static void setVisible(View v, boolean b) {
        // false maps to GONE, so the view also gives up its space in the layout.
        if (b) v.setVisibility(View.VISIBLE);
        else v.setVisibility(View.GONE);
    }

    public static void setTextOrHide(AppCompatTextView view, CharSequence text) {
        // Text made only of whitespace counts as empty and hides the view. A null text throws when
        // toString is called.
        if (!text.toString().trim().equals("")) {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public static void setHtmlTextOrHide(AppCompatTextView view, CharSequence text) {
        // Blankness is checked on the raw markup, so "<b></b>" still shows the view, even though
        // the parsed text is empty.
        if (!text.toString().trim().equals("")) {
            view.setVisibility(View.VISIBLE);
            view.setText(Html.fromHtml(text.toString()));
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public static void setTextOrInvisible(AppCompatTextView view, CharSequence text) {
        if (!text.toString().trim().equals("")) {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        } else {
            // INVISIBLE keeps the view's layout space, unlike setTextOrHide, which uses GONE.
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The same size is used for both height and width, so the avatar is always square.
     */
    public static AvatarDrawable buildMessage(String message, int color, int size, int fontSize) {
        return AvatarDrawable
                .builder()
                .beginConfig()
                .height(size)
                .width(size)
                .fontSize(fontSize)
                .endConfig()
                .build(message, color);
    }

    public static AvatarDrawable buildMessage(String message, int size, int fontSize) {
        return AvatarDrawable
                .builder()
                .beginConfig()
                .height(size)
                .width(size)
                .fontSize(fontSize)
                .endConfig()
                .build(message, Color.LTGRAY);
    }

    public static Bitmap getBitmap(Context context, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        return toBitmap(drawable);
    }

    public static Bitmap toBitmap(Drawable drawable) {
        Bitmap result;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                // Returns the drawable's own bitmap rather than a copy.
                return bitmapDrawable.getBitmap();
            }
        }
        // Drawables with no intrinsic size report zero or a negative value, and get a 1x1 bitmap
        // instead.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            result = Bitmap.createBitmap(1, 1, Config.ARGB_8888);
        } else {
            result = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable
                    .getIntrinsicHeight(), Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        // Resets the drawable's bounds to fill the whole bitmap, replacing whatever bounds it had
        // before.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return result;
    }

}
