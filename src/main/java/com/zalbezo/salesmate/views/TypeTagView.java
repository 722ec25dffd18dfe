/*
 * Shows a text tag whose text color, one-pixel outline and faint background all come from one
 * color. setTagAndColor takes that color from its string argument, or from a resource default when
 * the string is null or empty.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;

public class TypeTagView extends LinearLayout {


    @BindView(R.id.v_type_tv_tag)
    AppTextView tvTag;
    private Context context;

    public TypeTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        context = getContext();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.v_type_tag, this, true);
        ButterKnife.bind(this);
    }

    public void setTagAndColor(String text, String color) {
        int dynamicColor = ContextCompat.getColor(context, R.color.default_team_inbox_tag_color);
        if (color != null && !color.equals("")) {
            // Color.parseColor accepts forms such as '#RRGGBB' or '#AARRGGBB' and throws
            // IllegalArgumentException for anything it cannot parse.
            dynamicColor = Color.parseColor(color);
        }
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(3);
        gd.setStroke(1, dynamicColor);
        tvTag.setBackground(gd);
        setBackgroundColor(dynamicColor);
        // An alpha of 25 out of 255 makes the whole-view background about 10% opaque, a light tint
        // of the tag color; the outline is unaffected because it belongs to the tag's own
        // drawable.
        getBackground().setAlpha(25);
        tvTag.setText(text);
        tvTag.setTextColor(dynamicColor);
    }
}
