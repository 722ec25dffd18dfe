/*
 * Text view that picks its text color from an XML attribute whose integer value selects a color
 * derived from the theme's primary or secondary color.
 */
package com.zalbezo.salesmatechatsdk.app.view;

import app.chat.ThemeColors;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalbezo.salesmatechatsdk.R;

import androidx.core.graphics.ColorUtils;

public class AppTextView extends AppCompatTextView {
    public AppTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typeArray = getContext().obtainStyledAttributes(attrs, R.styleable.AppTextView);

        // Without the attribute, the color set by XML or style is kept.
        if(typeArray.hasValue(0)) {
            // Values 1 to 5 are handled; any other value leaves the color unchanged.
            int textColor = typeArray.getInt(0, 0);
            switch (textColor) {
                case 1:
                    setTextColor( ThemeColors.contrastTextColor( ThemeColors.getSecondaryColor() ) );
                    break;
                case 2:
                    // Alpha 180 of 255 gives about 71% opacity; white is used when the secondary
                    // color counts as light, black otherwise.
                    setTextColor( ThemeColors.isLightColor( ThemeColors.getSecondaryColor() ) ? ColorUtils.setAlphaComponent( Color.parseColor( "#FFFFFF" ), 180 ) : ColorUtils.setAlphaComponent( Color.parseColor( "#000000" ), 180 ) );
                    break;
                case 3:
                    setTextColor( ThemeColors.contrastTextColor( ThemeColors.getPrimaryColor() ) );
                    break;
                case 4:
                    // Same rule as value 2, tested against the primary color instead.
                    setTextColor( ThemeColors.isLightColor( ThemeColors.getPrimaryColor() ) ? ColorUtils.setAlphaComponent( Color.parseColor( "#FFFFFF" ), 180 ) : ColorUtils.setAlphaComponent( Color.parseColor( "#000000" ), 180 ) );
                    break;
                case 5:
                    setTextColor( ThemeColors.getPrimaryColor() );
                    break;
            }
        }

        // Recycling hands the TypedArray back for reuse, so it must not be read after this.
        typeArray.recycle();
    }
}
