package com.zalbezo.salesmate.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

/**
 * Binds the views of TeamsAdapter's ViewHolder by id. Each lookup throws if the id is
 * missing or the view has another type.
 */
public class TeamsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TeamsAdapter.ViewHolder target;

    public TeamsAdapter$ViewHolder_ViewBinding( TeamsAdapter.ViewHolder target, View source ) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_active_user_tv_title, "field 'tvTitle'", AppTextView.class);
    }

    @Override
    public void unbind() {
        TeamsAdapter.ViewHolder target = this.target;
        if ( target == null ) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
    }
}
