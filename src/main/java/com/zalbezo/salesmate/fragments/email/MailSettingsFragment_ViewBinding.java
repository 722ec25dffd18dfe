/*
 * Attaches the signature row, the signature switch and the account list to a MailSettingsFragment
 * by their ids, and clears those three fields on unbind. A lookup throws if a required view is
 * missing. A second unbind throws IllegalStateException because the target is nulled on the first
 * call.
 */
package com.zalbezo.salesmate.fragments.email;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppSwitch;

public class MailSettingsFragment_ViewBinding implements Unbinder {
    private MailSettingsFragment target;

    public MailSettingsFragment_ViewBinding(MailSettingsFragment target, View source) {
        this.target = target;

        target.tvSignature = Utils.findRequiredViewAsType(source, R.id.r_mail_settings_item_rl_container, "field 'tvSignature'", RelativeLayout.class);
        target.svSignature = Utils.findRequiredViewAsType(source, R.id.r_mail_settings_item_switch, "field 'svSignature'", AppSwitch.class);
        target.rvData = Utils.findRequiredViewAsType(source, R.id.r_mail_settings_smtp_configs_rv_data, "field 'rvData'", SmartRecyclerView.class);
    }

    @Override
    public void unbind() {
        MailSettingsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields releases the fragment's references to the destroyed view tree.
        target.tvSignature = null;
        target.svSignature = null;
        target.rvData = null;
    }
}
