/*
 * Finds the name and duration texts of a call log row by id and puts them in the holder; unbind
 * nulls them and can run only once.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

/**
 * Stand-in for the ButterKnife-generated binding of VoiceCallRecentCallAdapter.ViewHolder (a call
 * history row): binds the name and duration texts of the row layout.
 */
public class VoiceCallRecentCallAdapter$ViewHolder_ViewBinding implements Unbinder {
    private VoiceCallRecentCallAdapter.ViewHolder target;

    public VoiceCallRecentCallAdapter$ViewHolder_ViewBinding(VoiceCallRecentCallAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source, R.id.r_timezone_tv_name, "field 'tvName'", AppTextView.class);
        // The duration text lives in the view with id r_timezone_tv_offset, the same id the
        // holder's annotation names.
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.r_timezone_tv_offset, "field 'tvDuration'", AppTextView.class);
    }

    @Override
    public void unbind() {
        VoiceCallRecentCallAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first makes any later unbind throw.
        this.target = null;

        target.tvName = null;
        target.tvDuration = null;
    }
}
