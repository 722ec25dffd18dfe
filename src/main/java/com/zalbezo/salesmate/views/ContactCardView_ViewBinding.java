/*
 * Finds the seven views of a contact card by resource id in the inflated source and stores them in
 * the matching @BindView fields of ContactCardView, so setup and setValue can use them; unbind
 * nulls them again. A lookup throws when an id is missing from the layout or names another view
 * type, so v_contact_card must already be inflated into source.
 */
package com.zalbezo.salesmate.views;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;

public class ContactCardView_ViewBinding implements Unbinder {
    private ContactCardView target;

    public ContactCardView_ViewBinding(ContactCardView target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.v_contact_card_iv_image, "field 'imageView'", RoundedImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.v_contact_card_tv_title, "field 'tvTitle'", AppTextView.class);
        target.tvDesignation = Utils.findRequiredViewAsType(source, R.id.v_contact_card_tv_designation, "field 'tvDesignation'", AppTextView.class);
        target.llMain = Utils.findRequiredViewAsType(source, R.id.v_contact_card_ll_main, "field 'llMain'", LinearLayout.class);
        target.ibCall = Utils.findRequiredViewAsType(source, R.id.v_contact_card_ib_call, "field 'ibCall'", AppImageButton.class);
        target.ibEmail = Utils.findRequiredViewAsType(source, R.id.v_contact_card_ib_email, "field 'ibEmail'", AppImageButton.class);
        target.ibMessage = Utils.findRequiredViewAsType(source, R.id.v_contact_card_ib_message, "field 'ibMessage'", AppImageButton.class);
    }

    @Override
    public void unbind() {
        ContactCardView target = this.target;
        // Unbinding twice throws, because the first call left target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the card's view fields are null, so its click handlers and setValue must not
        // run again.
        target.imageView = null;
        target.tvTitle = null;
        target.tvDesignation = null;
        target.llMain = null;
        target.ibCall = null;
        target.ibEmail = null;
        target.ibMessage = null;
    }
}
