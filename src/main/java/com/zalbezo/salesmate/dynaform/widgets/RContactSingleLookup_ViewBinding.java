/*
 * Binds the single-contact lookup's name, label and error text views and its clear icon by id into
 * the widget's fields, and nulls them on unbind. Each lookup fails when the id is missing from the
 * source view or the view has another type, and the quoted field name in the call identifies the
 * field. The widget's click listeners use tvName and ivClear, so they need this binding to be in
 * place first.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class RContactSingleLookup_ViewBinding implements Unbinder {
    private RContactSingleLookup target;

    public RContactSingleLookup_ViewBinding(RContactSingleLookup target, View source) {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source, R.id.v_contact_single_lookup_widget_tv_auto_complete, "field 'tvName'", AppTextView.class);
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.v_contact_single_lookup_widget_tv_label, "field 'tvLabel'", AppTextView.class);
        target.tvError = Utils.findRequiredViewAsType(source, R.id.v_contact_single_lookup_widget_tv_error, "field 'tvError'", AppTextView.class);
        // The clear icon is bound as an AppCompatImageView; the widget shows and hides it
        // depending on whether a name is selected.
        target.ivClear = Utils.findRequiredViewAsType(source, R.id.v_contact_single_lookup_widget_iv_clear, "field 'ivClear'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        RContactSingleLookup target = this.target;
        // Clearing the target before the fields makes a repeated unbind() throw rather than run
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvLabel = null;
        target.tvError = null;
        target.ivClear = null;
    }
}
