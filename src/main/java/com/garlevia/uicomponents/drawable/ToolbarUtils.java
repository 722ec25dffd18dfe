/*
 * Static helpers that prepare an appcompat Toolbar: initToolbar clears the title, shows the
 * toolbar, sets a transparent logo and stops it scrolling inside an AppBarLayout; the tint methods
 * load an icon from AppResources.DrawableRes, tint it and set it as the navigation icon.
 */
package com.garlevia.uicomponents.drawable;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.garlevia.uicomponents.AppResources;

public class ToolbarUtils {

    public static void initToolbar(Toolbar toolbar, Context context){
        toolbar.setTitle("");
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setLogo(new ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent)));
        disableScrollFlags(toolbar);
    }


    public static void tintNavigationIcon(int background, Toolbar toolbar) {
        Drawable drawable = ResourcesCompat.getDrawable(
                toolbar.getResources(), AppResources.DrawableRes.navigationIcon, null);
        // background is a color resource id resolved through ContextCompat.getColor; SRC_ATOP
        // keeps the icon's shape and paints it in that color.
        drawable.setColorFilter(ContextCompat.getColor(toolbar.getContext(), background), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable);
    }


    public static void tintCloseIcon(int background, Toolbar toolbar) {
        Drawable drawable = ResourcesCompat.getDrawable(
                toolbar.getResources(), AppResources.DrawableRes.closeIcon, null);
        drawable.setColorFilter(ContextCompat.getColor(toolbar.getContext(), background), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable);
    }

    public static void disableScrollFlags(Toolbar toolbar) {
        // Only AppBarLayout.LayoutParams carry scroll flags, so other parents are left alone; 0
        // clears every flag.
        if(toolbar.getLayoutParams() instanceof AppBarLayout.LayoutParams) {
            ((AppBarLayout.LayoutParams) toolbar.getLayoutParams()).setScrollFlags(0);
        }
    }
}
