/*
 * Wires a SequenceView's view fields to the child views found under a source view by resource id,
 * and clears them again on unbind. The constructor looks up each required view and casts it to the
 * field's type. unbind nulls the same seven fields, and a second call fails because the stored
 * target is already cleared.
 */
package com.zalbezo.salesmate.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class SequenceView_ViewBinding implements Unbinder {
    private SequenceView target;

    public SequenceView_ViewBinding(SequenceView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view has another type; the
        // quoted field name appears only in that error message.
        target.llStageContainer = Utils.findRequiredViewAsType(source, R.id.v_sequence_stage_container, "field 'llStageContainer'", LinearLayout.class);
        target.vStageStatus = Utils.findRequiredViewAsType(source, R.id.v_sequence_stage_status, "field 'vStageStatus'", TeamInboxTagView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.v_sequence_tv_title, "field 'tvTitle'", AppTextView.class);
        target.ivContact = Utils.findRequiredViewAsType(source, R.id.v_sequence_iv_contact, "field 'ivContact'", AppCompatImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.v_sequence_tv_name, "field 'tvName'", AppTextView.class);
        target.rlContact = Utils.findRequiredViewAsType(source, R.id.v_sequence_rl_contact, "field 'rlContact'", RelativeLayout.class);
        // vDivider is a plain View, so it is only looked up, not cast.
        target.vDivider = Utils.findRequiredView(source, R.id.v_sequence_divider, "field 'vDivider'");
    }

    @Override
    public void unbind() {
        SequenceView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind throw at the check above.
        this.target = null;

        target.llStageContainer = null;
        target.vStageStatus = null;
        target.tvTitle = null;
        target.ivContact = null;
        target.tvName = null;
        target.rlContact = null;
        target.vDivider = null;
    }
}
