/*
 * Binds a ProductSearchAdapter.ViewHolder to its row view. The constructor finds the clickable
 * root layout, the title and description text views and the product image by id, each checked
 * against its expected type. unbind drops all four references.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class ProductSearchAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ProductSearchAdapter.ViewHolder target;

    public ProductSearchAdapter$ViewHolder_ViewBinding(ProductSearchAdapter.ViewHolder target, View source) {
        this.target = target;

        // rlMain is the view that ProductSearchAdapter's holder listens on for row taps.
        target.rlMain = Utils.findRequiredViewAsType(source, R.id.r_product_rl_main, "field 'rlMain'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_product_tv_title, "field 'tvTitle'", AppTextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.r_product_tv_desc, "field 'tvDesc'", AppTextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.r_product_iv_image, "field 'ivImage'", RoundedImageView.class);
    }

    @Override
    public void unbind() {
        ProductSearchAdapter.ViewHolder target = this.target;
        // Only one unbind call is allowed; a repeated call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlMain = null;
        target.tvTitle = null;
        target.tvDesc = null;
        target.ivImage = null;
    }
}
