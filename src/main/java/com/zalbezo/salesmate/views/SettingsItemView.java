/*
 * A settings row with a title, an optional description and a switch, built by inflating its layout
 * into itself and binding the children. The switch ignores direct taps.
 * setContainerClickable(true) lets a tap anywhere on the container toggle it instead, and
 * setSwitchVisible(false) hides it and drops the click listeners on the title and description.
 * setDesc hides the description when the text is blank.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;

public class SettingsItemView extends RelativeLayout {
    @BindView(R.id.v_settings_item_tv_title)
    AppTextView tvTitle;
    @BindView(R.id.v_settings_item_cl_container)
    ConstraintLayout clContainer;
    @BindView(R.id.v_settings_item_tv_desc)
    AppTextView tvDesc;
    @BindView(R.id.v_settings_item_ll_text_container)
    LinearLayout llTextContainer;
    @BindView(R.id.v_settings_item_v_horizontal_line)
    View vHorizontalLine;
    @BindView(R.id.v_settings_item_switch)
    AppSwitch chkBox;

    public SettingsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater =
                (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.v_settings_item, this, true);
        ButterKnife.bind(this);
        if (this.isInEditMode()) {

            tvTitle.setText("Email tracking");
            tvDesc.setText("Enable Email tracking");
        }
        // Direct taps on the switch do nothing; toggling goes through the container listener or
        // getSwitch.
        chkBox.setClickable(false);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }


    public AppSwitch getSwitch() {
        return chkBox;

    }

    public void setSwitchVisible(boolean visible) {

        if (visible) {
            chkBox.setVisibility(VISIBLE);
        } else {
            chkBox.setVisibility(GONE);
            // Only the title and description listeners are dropped; a container listener set by
            // setContainerClickable stays in place.
            tvDesc.setOnClickListener(null);
            tvTitle.setOnClickListener(null);

        }
    }

    public void setContainerClickable(boolean clickable) {

        if (clickable) {

            // Each call replaces the container's single listener, so passing false clears a toggle
            // set earlier.
            clContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    chkBox.toggle();
                }
            });
        } else
            clContainer.setOnClickListener(null);


    }

    public void setDesc(String desc) {
        // desc must not be null. Text made only of whitespace, e.g. "  ", counts as blank and
        // hides the view, while any other text is shown untrimmed.
        if (!desc.trim().equals("")) {
            tvDesc.setVisibility(VISIBLE);
            tvDesc.setText(desc);
        } else {
            tvDesc.setVisibility(GONE);
        }
    }

    public AppTextView getTvDescription() {
        return tvDesc;
    }
}
