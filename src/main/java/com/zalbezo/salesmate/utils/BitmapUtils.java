package com.zalbezo.salesmate.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The name some screens use for BitmapLoader; it does the work.
 */
public class BitmapUtils {

    public static Bitmap loadBitmap(Context context, int drawableRes) {
        return BitmapLoader.getBitmap(context, drawableRes);
    }
}
