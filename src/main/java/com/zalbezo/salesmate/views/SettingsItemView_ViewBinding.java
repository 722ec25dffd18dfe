/*
 * Links a SettingsItemView's six view fields to children of a source view by resource id, and
 * nulls them on unbind so the view holds no stale references. Each id must exist in the inflated
 * layout with a compatible type, or construction throws and the view's setup fails.
 */
package com.zalbezo.salesmate.views;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class SettingsItemView_ViewBinding implements Unbinder {
    private SettingsItemView target;

    public SettingsItemView_ViewBinding(SettingsItemView target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.v_settings_item_tv_title, "field 'tvTitle'", AppTextView.class);
        // clContainer must be a ConstraintLayout; another view type under this id makes the cast
        // check throw.
        target.clContainer = Utils.findRequiredViewAsType(source, R.id.v_settings_item_cl_container, "field 'clContainer'", ConstraintLayout.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.v_settings_item_tv_desc, "field 'tvDesc'", AppTextView.class);
        target.llTextContainer = Utils.findRequiredViewAsType(source, R.id.v_settings_item_ll_text_container, "field 'llTextContainer'", LinearLayout.class);
        target.vHorizontalLine = Utils.findRequiredView(source, R.id.v_settings_item_v_horizontal_line, "field 'vHorizontalLine'");
        target.chkBox = Utils.findRequiredViewAsType(source, R.id.v_settings_item_switch, "field 'chkBox'", AppSwitch.class);
    }

    @Override
    public void unbind() {
        SettingsItemView target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.clContainer = null;
        target.tvDesc = null;
        target.llTextContainer = null;
        target.vHorizontalLine = null;
        target.chkBox = null;
    }
}
