/*
 * Connects the four view fields of a product row holder to the views in its layout, and later
 * clears them. The constructor looks each view up by id in the row's root view and assigns it to
 * the holder. unbind nulls those fields and refuses a second call.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class ProductsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ProductsAdapter.ViewHolder target;

    public ProductsAdapter$ViewHolder_ViewBinding(ProductsAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field when the id is missing from the
        // layout or the view has another type.
        target.rlMain = Utils.findRequiredViewAsType(source, R.id.r_product_rl_main,
                "field 'rlMain'", RelativeLayout.class);

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_product_tv_title,
                "field 'tvTitle'", AppTextView.class);

        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.r_product_tv_desc,
                "field 'tvDesc'", AppTextView.class);

        target.ivImage = Utils.findRequiredViewAsType(source, R.id.r_product_iv_image,
                "field 'ivImage'", RoundedImageView.class);
    }

    @Override public void unbind() {
        ProductsAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlMain = null;
        target.tvTitle = null;
        target.tvDesc = null;
        target.ivImage = null;
    }
}
