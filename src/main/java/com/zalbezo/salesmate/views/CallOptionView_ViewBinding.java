/*
 * Assigns CallOptionView's label and icon views from a source view by id and clears them on
 * unbind. ButterKnife.bind(this) in CallOptionView finds this class by its name and constructs it
 * with the view itself as source.
 */
package com.zalbezo.salesmate.views;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class CallOptionView_ViewBinding implements Unbinder {
    private CallOptionView target;

    public CallOptionView_ViewBinding(CallOptionView target, View source) {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source, R.id.v_call_options_tv_name, "field 'tvName'", AppTextView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.v_call_options_iv_icon, "field 'ivIcon'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        CallOptionView target = this.target;
        // Throws on a repeated unbind, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.ivIcon = null;
    }
}
