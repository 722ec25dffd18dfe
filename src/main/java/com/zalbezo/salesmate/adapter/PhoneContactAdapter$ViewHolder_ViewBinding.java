/*
 * Binds a PhoneContactAdapter.ViewHolder to its row view. The constructor finds the name and phone
 * text views, the checkbox and the avatar image by id, each checked against its expected type.
 * unbind drops all four references.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.views.AppTextView;

public class PhoneContactAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PhoneContactAdapter.ViewHolder target;

    public PhoneContactAdapter$ViewHolder_ViewBinding(PhoneContactAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source, R.id.r_phone_contact_tv_name, "field 'tvName'", AppTextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.r_phone_contact_tv_phone, "field 'tvPhone'", AppTextView.class);
        // The check mark is an AppCheckedTextView rather than a separate checkbox widget;
        // PhoneContactAdapter sets its checked state on every bind.
        target.chkChecked = Utils.findRequiredViewAsType(source, R.id.r_phone_contact_chk_checked, "field 'chkChecked'", AppCheckedTextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.r_phone_contact_iv_image, "field 'ivImage'", RoundedImageView.class);
    }

    @Override
    public void unbind() {
        PhoneContactAdapter.ViewHolder target = this.target;
        // Only one unbind call is allowed; a repeated call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvPhone = null;
        target.chkChecked = null;
        target.ivImage = null;
    }
}
