/*
 * Binds TypeTagView's tag text view by id, failing with an error naming 'tvTag' if it is missing
 * or not an AppTextView; unbind() nulls it and throws on a repeated call.
 */
package com.zalbezo.salesmate.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class TypeTagView_ViewBinding implements Unbinder {
    private TypeTagView target;

    public TypeTagView_ViewBinding(TypeTagView target, View source) {
        this.target = target;

        target.tvTag = Utils.findRequiredViewAsType(source, R.id.v_type_tv_tag, "field 'tvTag'", AppTextView.class);
    }

    @Override
    public void unbind() {
        TypeTagView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTag = null;
    }
}
