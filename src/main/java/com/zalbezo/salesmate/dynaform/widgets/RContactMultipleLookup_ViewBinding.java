/*
 * Binds the three text views of the multi-contact lookup layout by id into the widget's fields,
 * and nulls them again on unbind. findRequiredViewAsType fails when a view with the given id is
 * missing from the source view or has the wrong type, and the quoted field name identifies which
 * field it was.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class RContactMultipleLookup_ViewBinding implements Unbinder {
    private RContactMultipleLookup target;

    public RContactMultipleLookup_ViewBinding(RContactMultipleLookup target, View source) {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source, R.id.v_contact_multiple_lookup_widget_tv_auto_complete, "field 'tvName'", AppTextView.class);
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.v_contact_multiple_lookup_widget_tv_label, "field 'tvLabel'", AppTextView.class);
        target.tvError = Utils.findRequiredViewAsType(source, R.id.v_contact_multiple_lookup_widget_tv_error, "field 'tvError'", AppTextView.class);
    }

    @Override
    public void unbind() {
        RContactMultipleLookup target = this.target;
        // The target is cleared first, so a second unbind() throws instead of silently running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvLabel = null;
        target.tvError = null;
    }
}
