/*
 * Looks up the four suggestion-card views by id in the source view and assigns them to the
 * fragment's fields; unbind clears them. Each lookup is required and typed, so a missing or
 * mismatched view fails at bind time instead of leaving a null field.
 */
package com.zalbezo.salesmate.fragments.contact;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppTextView;

public class ContactSuggestionFragment_ViewBinding implements Unbinder {
    private ContactSuggestionFragment target;

    public ContactSuggestionFragment_ViewBinding(ContactSuggestionFragment target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.v_contact_suggestion_tv_title, "field 'tvTitle'", AppTextView.class);
        target.tvEmail = Utils.findRequiredViewAsType(source, R.id.v_contact_suggestion_tv_email, "field 'tvEmail'", AppTextView.class);
        target.btnAddContact = Utils.findRequiredViewAsType(source, R.id.v_contact_suggestion_btn_add_to_contact, "field 'btnAddContact'", AppButton.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.v_contact_suggestion_iv_image, "field 'ivImage'", RoundedImageView.class);
    }

    @Override
    public void unbind() {
        // The target is nulled before its fields are cleared, so a second unbind throws
        // IllegalStateException instead of running again.
        ContactSuggestionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvEmail = null;
        target.btnAddContact = null;
        target.ivImage = null;
    }
}
