/*
 * Finds the four views of the associated-products layout by id and stores them in the fragment's
 * fields; findRequiredViewAsType fails when a view is missing or of another type. unbind clears
 * those fields and throws if called a second time.
 */
package com.zalbezo.salesmate.fragments.product;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;

public class AssociatedProductsFragment_ViewBinding implements Unbinder {
    private AssociatedProductsFragment target;

    public AssociatedProductsFragment_ViewBinding(AssociatedProductsFragment target, View source) {
        this.target = target;

        target.tvGrandTotal = Utils.findRequiredViewAsType(source, R.id.f_associated_product_tv_grand_total, "field 'tvGrandTotal'", AppTextView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.f_associated_product_v_empty, "field 'emptyView'", RecyclerStateView.class);
        target.rvData = Utils.findRequiredViewAsType(source, R.id.f_associated_product_rv_data, "field 'rvData'", SmartRecyclerView.class);
        target.tvHeader = Utils.findRequiredViewAsType(source, R.id.f_associated_product_tv_header, "field 'tvHeader'", AppTextView.class);
    }

    @Override
    public void unbind() {
        AssociatedProductsFragment target = this.target;
        // A second unbind fails here because target was set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvGrandTotal = null;
        target.emptyView = null;
        target.rvData = null;
        target.tvHeader = null;
    }
}
