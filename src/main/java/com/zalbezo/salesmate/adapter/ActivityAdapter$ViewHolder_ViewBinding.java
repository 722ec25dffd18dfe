/*
 * Binds the task row holder's one ActivityView field by id and clears it on unbind. The
 * constructor throws when the id is missing or holds another view class, and a second unbind
 * throws IllegalStateException.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.ActivityView;

public class ActivityAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ActivityAdapter.ViewHolder target;

    public ActivityAdapter$ViewHolder_ViewBinding( ActivityAdapter.ViewHolder target, View source ) {
        this.target = target;

        target.activityView = Utils.findRequiredViewAsType(source, R.id.v_activity_activity, "field 'activityView'", ActivityView.class);
    }

    @Override
    public void unbind() {
        ActivityAdapter.ViewHolder target = this.target;
        if ( target == null ) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.activityView = null;
    }
}
