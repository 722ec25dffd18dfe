/*
 * Static helpers for an AppCompat Toolbar. style clears the title, shows the toolbar, sets a
 * transparent logo and turns off scrolling. The icon helpers tint a library drawable with a color
 * resource and set it as the navigation icon.
 */
package com.garlevia.uicomponents.utils;

import android.content.Context;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import com.google.android.material.appbar.AppBarLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import com.garlevia.uicomponents.ResourceIds;

public class ToolbarStyler {

    public static void style(Toolbar toolbar, Context context) {

        toolbar.setTitle("");
        toolbar.setVisibility(View.VISIBLE);

        Drawable transparent = new ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent));

        toolbar.setLogo(transparent);

        ToolbarStyler.disableScrolling(toolbar);

    }

    public static void applyBackArrow(int colorId, Toolbar toolbar) {
        // colorId is a color resource id, which is resolved through the toolbar's context on the
        // next line.
        Drawable backArrow = ResourcesCompat.getDrawable(toolbar.getResources(), ResourceIds.Drawables.ic_back_arrow, null);
        // SRC_ATOP keeps the icon's alpha and replaces its pixels with the color, so the arrow
        // shape is kept.
        backArrow.setColorFilter(ContextCompat.getColor(toolbar.getContext(), colorId), Mode.SRC_ATOP);
        toolbar.setNavigationIcon(backArrow);
    }

    public static void applyCloseIcon(int colorId, Toolbar toolbar) {
        Drawable closeIcon = ResourcesCompat.getDrawable(toolbar.getResources(), ResourceIds.Drawables.ic_close_white_24dp, null);
        closeIcon.setColorFilter(ContextCompat.getColor(toolbar.getContext(), colorId), Mode.SRC_ATOP);
        toolbar.setNavigationIcon(closeIcon);
    }

    public static void disableScrolling(Toolbar toolbar) {
        // Only a toolbar inside an AppBarLayout has these params. For any other parent the call
        // does nothing.
        if (toolbar.getLayoutParams() instanceof AppBarLayout.LayoutParams) {
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            // Scroll flags of 0 keep the toolbar fixed while the content scrolls.
            layoutParams.setScrollFlags(0);
        }
    }

}
