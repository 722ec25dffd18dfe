/*
 * Connects the about screen's three settings rows to its fields by looking them up by id in the
 * inflated view, and clears those fields again on unbind.
 */
package com.zalbezo.salesmate.fragments.aboutSalesmate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.SettingsItemRow;

public class AboutSalesmateFragment_ViewBinding implements Unbinder {
    private AboutSalesmateFragment target;

    /**
     * findRequiredViewAsType fails with the quoted field name when a view is missing or has the
     * wrong type.
     */
    public AboutSalesmateFragment_ViewBinding(AboutSalesmateFragment target, View source) {
        this.target = target;

        target.sivHelp = Utils.findRequiredViewAsType(source, R.id.f_about_salesmate_siv_help, "field 'sivHelp'", SettingsItemRow.class);
        target.sivTos = Utils.findRequiredViewAsType(source, R.id.f_about_salesmate_siv_tos, "field 'sivTos'", SettingsItemRow.class);
        target.sivPp = Utils.findRequiredViewAsType(source, R.id.f_about_salesmate_siv_pp, "field 'sivPp'", SettingsItemRow.class);
    }

    @Override
    public void unbind() {
        AboutSalesmateFragment target = this.target;
        // The target is cleared before the fields, so a second unbind call throws instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sivHelp = null;
        target.sivTos = null;
        target.sivPp = null;
    }
}
