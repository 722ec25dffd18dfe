/*
 * Binds the add-actions dialog's rows, their divider views and its title from an inflated layout
 * into the fragment's fields. unbind nulls every one of them so the fragment holds no views
 * afterwards. The constructor needs a layout that has every id; a missing id or a view of another
 * class fails with an exception naming the field.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class ContactDetailAddDialogFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeat call is caught.
     */
    private ContactDetailAddDialogFragment target;

    public ContactDetailAddDialogFragment_ViewBinding(ContactDetailAddDialogFragment target, View source) {
        this.target = target;

        target.tvAddNote = Utils.findRequiredViewAsType(source, R.id.df_contact_detail_tv_add_note, "field 'tvAddNote'", AppTextView.class);
        // Dividers are looked up as plain View with no class check, since the fragment only
        // toggles their visibility.
        target.vAddNoteDivider = Utils.findRequiredView(source, R.id.df_contact_detail_v_add_note_divider, "field 'vAddNoteDivider'");
        target.tvAddActivity = Utils.findRequiredViewAsType(source, R.id.df_contact_detail_tv_add_activity, "field 'tvAddActivity'", AppTextView.class);
        target.vAddActivityDivider = Utils.findRequiredView(source, R.id.df_contact_detail_v_add_activity_divider, "field 'vAddActivityDivider'");
        target.tvLogActivity = Utils.findRequiredViewAsType(source, R.id.df_contact_detail_tv_log_activity, "field 'tvLogActivity'", AppTextView.class);
        target.vLogActivityDivider = Utils.findRequiredView(source, R.id.df_contact_detail_v_log_activity_divider, "field 'vLogActivityDivider'");
        target.tvAddDeal = Utils.findRequiredViewAsType(source, R.id.df_contact_detail_tv_add_deal, "field 'tvAddDeal'", AppTextView.class);
        target.vAddDealDivider = Utils.findRequiredView(source, R.id.df_contact_detail_v_add_deal_divider, "field 'vAddDealDivider'");
        target.tvAddProduct = Utils.findRequiredViewAsType(source, R.id.df_contact_detail_tv_add_product, "field 'tvAddProduct'", AppTextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.df_contact_detail_tv_title, "field 'tvTitle'", AppTextView.class);
    }

    @Override
    public void unbind() {
        ContactDetailAddDialogFragment target = this.target;
        // Throws on a second unbind rather than clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All ten fields bound in the constructor are cleared here.
        target.tvAddNote = null;
        target.vAddNoteDivider = null;
        target.tvAddActivity = null;
        target.vAddActivityDivider = null;
        target.tvLogActivity = null;
        target.vLogActivityDivider = null;
        target.tvAddDeal = null;
        target.vAddDealDivider = null;
        target.tvAddProduct = null;
        target.tvTitle = null;
    }
}
