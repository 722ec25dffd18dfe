/*
 * A settings row that inflates its own layout into itself, binds the child views, then offers
 * setters for the icon and title plus access to a switch. The switch is made non-clickable at
 * setup. Hiding it with setSwitchVisible(false) also removes any click listener on the title.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;

public class SettingsItemRow extends RelativeLayout {
    @BindView(R.id.r_settings_item_iv_icon)
    AppCompatImageView ivIcon;
    @BindView(R.id.r_settings_item_tv_title)
    AppTextView tvTitle;
    @BindView(R.id.r_settings_item_rl_container)
    RelativeLayout rlContainer;
    @BindView(R.id.r_settings_item_ll_text_container)
    LinearLayout llTextContainer;
    @BindView(R.id.r_settings_item_v_horizontal_line)
    View vHorizontalLine;
    @BindView(R.id.r_settings_item_switch)
    AppSwitch chkBox;

    public SettingsItemRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater =
                (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this (true) makes the row the parent of the inflated views, which the bind
        // below needs in order to find them.
        inflater.inflate(R.layout.r_settings_item, this, true);
        ButterKnife.bind(this);
        // The sample icon and text show only in the layout editor preview.
        if (this.isInEditMode()) {
            ivIcon.setImageResource(R.mipmap.ic_launcher);
            tvTitle.setText("Email tracking");
        }
        // Taps on the switch itself do nothing; callers change its state through getSwitch.
        chkBox.setClickable(false);


    }

    public void setIcon(int resource) {
        ivIcon.setImageResource(resource);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);

    }

    public AppSwitch getSwitch() {
        return chkBox;

    }

    public void setSwitchVisible(boolean visibility) {
        if (visibility) {
            chkBox.setVisibility(VISIBLE);
        } else {
            chkBox.setVisibility(GONE);
            tvTitle.setOnClickListener(null);

        }
    }
}
