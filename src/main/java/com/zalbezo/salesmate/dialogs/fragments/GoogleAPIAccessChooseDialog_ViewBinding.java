/*
 * Binds the Google access dialog's OK button, the two check items, the error text and the Cancel
 * button into the fragment's fields. unbind nulls all five. A missing id or wrong view type throws
 * during construction, and a second unbind throws because target is already null.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.views.AppTextView;

public class GoogleAPIAccessChooseDialog_ViewBinding implements Unbinder {
    private GoogleAPIAccessChooseDialog target;

    public GoogleAPIAccessChooseDialog_ViewBinding(GoogleAPIAccessChooseDialog target, View source) {
        this.target = target;

        // Each lookup must succeed before the next one runs, so one bad id stops the whole binding
        // with an exception naming that field.
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.df_google_api_access_btn_ok, "field 'btnOk'", AppButton.class);
        target.chkEmails = Utils.findRequiredViewAsType(source, R.id.df_google_api_access_chk_emails, "field 'chkEmails'", AppCheckedTextView.class);
        target.chkContacts = Utils.findRequiredViewAsType(source, R.id.df_google_api_access_chk_contacts, "field 'chkContacts'", AppCheckedTextView.class);
        target.tvError = Utils.findRequiredViewAsType(source, R.id.df_google_api_access_tv_error, "field 'tvError'", AppTextView.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.df_google_api_access_btn_cancel, "field 'btnCancel'", AppButton.class);
    }

    @Override
    public void unbind() {
        GoogleAPIAccessChooseDialog target = this.target;
        // Reading target into a local and clearing it first makes the double-unbind check above
        // reliable.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnOk = null;
        target.chkEmails = null;
        target.chkContacts = null;
        target.tvError = null;
        target.btnCancel = null;
    }
}
