/*
 * Shows an icon and a text label set up from XML attributes. The constructor reads an icon
 * resource, a selected flag and a name, inflates its own layout into itself, binds the two child
 * views and then applies the read values. The selected flag only picks the icon's background, red
 * when set and light blue otherwise. After construction, the three public setters change the
 * label, image or background directly and leave the stored fields as they were.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;

public class CallOptionView extends LinearLayout {

    // Attributes
    private boolean selected;
    /**
     * Stays 0 when the icon attribute is absent, since that is the default passed to
     * getResourceId.
     */
    private int iconResId;
    /**
     * The empty default is replaced in readAttributes by getString, which returns null when the
     * name attribute is not set.
     */
    private String name = "";

    // UI Components
    @BindView(R.id.v_call_options_tv_name)
    AppTextView tvName;

    @BindView(R.id.v_call_options_iv_icon)
    AppCompatImageView ivIcon;

    public CallOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before initView, because updateView applies the selected,
        // iconResId and name fields that this call fills.
        readAttributes(attrs);
        initView();
    }

    private void readAttributes(AttributeSet attrs) {
        final TypedArray arr = getContext().obtainStyledAttributes(attrs, com.zalbezo.salesmate.AppResources.Styleable.CALL_OPTION_VIEW);
        try {
            // attribute indices: 0 = icon resource, 1 = selected flag, 2 = name
            selected = arr.getBoolean(1, false);
            iconResId = arr.getResourceId(0, 0);
            name = arr.getString(2);
        } finally {
            // Recycling in finally returns the TypedArray to the system even if reading an
            // attribute throws.
            arr.recycle();
        }
    }

    private void initView() {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.v_call_option, this, true);
        // Inflating with attachToRoot true adds the layout's children to this view. That lets
        // bind(this) find both ids; the fields are null before this line.
        ButterKnife.bind(this);
        updateView();
    }

    private void updateView() {
        // For example, selected = true gives drw_red_rounded behind the icon. When the attribute
        // is missing, the default of false gives drw_light_blue_rounded.
        if (selected) {
            ivIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.drw_red_rounded));
        } else {
            ivIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.drw_light_blue_rounded));
        }
        tvName.setText(name);
        ivIcon.setImageResource(iconResId);
    }

    /**
     * Changes only the shown label. The name field keeps the attribute value.
     */
    public void setIconText(String name) {
        tvName.setText(name);
    }

    public void setIconDrawable(int drawableRes) {
        ivIcon.setImageResource(drawableRes);
    }

    public void setIconBackground(int backgroundRes) {
        ivIcon.setBackgroundResource(backgroundRes);
    }

}
