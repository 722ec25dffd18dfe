/*
 * Ties the container, tag view and selection mark of a contact type row holder to its layout, and
 * clears them on unbind. Each lookup is by id in the row's root view and fails with an exception
 * naming the field if the view is absent or of another type.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.TypeTagView;

public class RContactTypeSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RContactTypeSelectAdapter.ViewHolder target;

    public RContactTypeSelectAdapter$ViewHolder_ViewBinding(RContactTypeSelectAdapter.ViewHolder target, View source) {
        this.target = target;

        target.rlContainer = Utils.findRequiredViewAsType(source, R.id.r_contact_type_select_rl_container,
                "field 'rlContainer'", RelativeLayout.class);

        target.tvTitleTag = Utils.findRequiredViewAsType(source, R.id.r_contact_type_select_tv_tag,
                "field 'tvTitleTag'", TypeTagView.class);

        target.ivTagSelected = Utils.findRequiredViewAsType(source, R.id.r_contact_type_select_iv_tag_selected,
                "field 'ivTagSelected'", AppCompatImageView.class);
    }

    @Override public void unbind() {
        RContactTypeSelectAdapter.ViewHolder target = this.target;
        // The target is cleared before the fields, so a second unbind always throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlContainer = null;
        target.tvTitleTag = null;
        target.ivTagSelected = null;
    }
}
