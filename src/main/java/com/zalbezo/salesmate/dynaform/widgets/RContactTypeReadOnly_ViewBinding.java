/*
 * Binds the read-only contact type widget's title text view and type tag view by id into its
 * fields, and nulls both on unbind. A missing id or a view of another type makes the lookup fail
 * and name the field.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.TypeTagView;

public class RContactTypeReadOnly_ViewBinding implements Unbinder {
    private RContactTypeReadOnly target;

    public RContactTypeReadOnly_ViewBinding(RContactTypeReadOnly target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.v_rcontact_type_read_only_tv_title, "field 'tvTitle'", AppTextView.class);
        target.typeTagTitle = Utils.findRequiredViewAsType(source, R.id.v_rcontact_type_read_only_tag_text, "field 'typeTagTitle'", TypeTagView.class);
    }

    @Override
    public void unbind() {
        RContactTypeReadOnly target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target first makes a second unbind() throw.
        this.target = null;

        target.tvTitle = null;
        target.typeTagTitle = null;
    }
}
