/*
 * Binds the three views of an assigned-number row onto the holder's fields and clears them again
 * on unbind. The constructor looks up each required view by id and expected type, and ButterKnife
 * fails the lookup if a view is missing or of another type.
 */
package com.zalbezo.salesmate.dialogs.fragments.outgoingCallSettings;

import androidx.appcompat.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class AssignedNumberAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AssignedNumberAdapter.ViewHolder target;

    public AssignedNumberAdapter$ViewHolder_ViewBinding(AssignedNumberAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.r_assigned_number_tv_number, "field 'tvNumber'", AppTextView.class);
        target.ivCheck = Utils.findRequiredViewAsType(source, R.id.r_assigned_number_iv_check, "field 'ivCheck'", AppCompatImageView.class);
        target.rlNumber = Utils.findRequiredViewAsType(source, R.id.r_assigned_number_rl_number, "field 'rlNumber'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        AssignedNumberAdapter.ViewHolder target = this.target;
        // A null target means unbind already ran, so a second call throws rather than clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The stored holder is dropped before its fields are cleared, which marks this binding as
        // used up.
        this.target = null;

        target.tvNumber = null;
        target.ivCheck = null;
        target.rlNumber = null;
    }
}
