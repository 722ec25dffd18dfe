/*
 * Links a TimelineCompanyDelegate.ViewHolder to its row layout. The constructor finds four views
 * by id inside source and stores each one in the matching holder field, and unbind later sets
 * those fields back to null.
 */
package com.zalbezo.salesmate.adapter.timeline.delegates;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class TimelineCompanyDelegate$ViewHolder_ViewBinding implements Unbinder {
    private TimelineCompanyDelegate.ViewHolder target;

    public TimelineCompanyDelegate$ViewHolder_ViewBinding(TimelineCompanyDelegate.ViewHolder target, View source) {
        this.target = target;

        // Each lookup is both required and typed. A layout that lacks this id, or holds a view of
        // another class under it, fails here during binding rather than at first use.
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.r_timeline_company_iv_image, "field 'ivImage'", AppCompatImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_timeline_company_tv_title, "field 'tvTitle'", AppTextView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.r_timeline_company_tv_sub_title, "field 'tvSubTitle'", AppTextView.class);
        target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.r_timeline_company_tv_time, "field 'tvDateTime'", AppTextView.class);
    }

    @Override
    public void unbind() {
        TimelineCompanyDelegate.ViewHolder target = this.target;
        // Unbinding works only once: target is nulled before the fields are cleared, so a second
        // call reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImage = null;
        target.tvTitle = null;
        target.tvSubTitle = null;
        target.tvDateTime = null;
    }
}
