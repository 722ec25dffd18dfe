/*
 * Assigns the six child views of a company card into the card's package-visible fields, finding
 * each by resource id in the inflated source view, and clears them again on unbind. Each lookup
 * throws if its id is absent from source or names a different view type, so the layout must be
 * inflated first.
 */
package com.zalbezo.salesmate.views;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;

public class CompanyCardView_ViewBinding implements Unbinder {
    private CompanyCardView target;

    public CompanyCardView_ViewBinding(CompanyCardView target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.v_company_card_iv_image, "field 'imageView'", RoundedImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.v_company_card_tv_title, "field 'tvTitle'", AppTextView.class);
        target.tvWebsite = Utils.findRequiredViewAsType(source, R.id.v_company_card_tv_website, "field 'tvWebsite'", AppTextView.class);
        target.llMain = Utils.findRequiredViewAsType(source, R.id.v_company_card_rl_main, "field 'llMain'", LinearLayout.class);
        target.ibCall = Utils.findRequiredViewAsType(source, R.id.v_company_card_ib_call, "field 'ibCall'", AppImageButton.class);
        target.ibMessage = Utils.findRequiredViewAsType(source, R.id.v_company_card_ib_message, "field 'ibMessage'", AppImageButton.class);
    }

    @Override
    public void unbind() {
        CompanyCardView target = this.target;
        // A second unbind throws here, since the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference first keeps this binder from holding the card after unbind.
        this.target = null;

        target.imageView = null;
        target.tvTitle = null;
        target.tvWebsite = null;
        target.llMain = null;
        target.ibCall = null;
        target.ibMessage = null;
    }
}
