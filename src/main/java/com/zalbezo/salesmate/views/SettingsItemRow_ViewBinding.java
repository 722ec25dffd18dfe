/*
 * Links the six view fields of a SettingsItemRow to children of a source view by resource id and
 * clears them on unbind. ButterKnife.bind(this) in SettingsItemRow creates this binding, so the
 * ids here must match that class's annotations and its layout; a mismatch fails at bind time
 * rather than later.
 */
package com.zalbezo.salesmate.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class SettingsItemRow_ViewBinding implements Unbinder {
    private SettingsItemRow target;

    public SettingsItemRow_ViewBinding(SettingsItemRow target, View source) {
        this.target = target;

        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.r_settings_item_iv_icon, "field 'ivIcon'", AppCompatImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_settings_item_tv_title, "field 'tvTitle'", AppTextView.class);
        target.rlContainer = Utils.findRequiredViewAsType(source, R.id.r_settings_item_rl_container, "field 'rlContainer'", RelativeLayout.class);
        target.llTextContainer = Utils.findRequiredViewAsType(source, R.id.r_settings_item_ll_text_container, "field 'llTextContainer'", LinearLayout.class);
        // vHorizontalLine is kept as a plain View, so it is only looked up, not cast.
        target.vHorizontalLine = Utils.findRequiredView(source, R.id.r_settings_item_v_horizontal_line, "field 'vHorizontalLine'");
        target.chkBox = Utils.findRequiredViewAsType(source, R.id.r_settings_item_switch, "field 'chkBox'", AppSwitch.class);
    }

    @Override
    public void unbind() {
        SettingsItemRow target = this.target;
        // Unbinding twice throws, since target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.tvTitle = null;
        target.rlContainer = null;
        target.llTextContainer = null;
        target.vHorizontalLine = null;
        target.chkBox = null;
    }
}
