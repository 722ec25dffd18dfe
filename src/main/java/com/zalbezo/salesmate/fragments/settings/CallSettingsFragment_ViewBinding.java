/*
 * Assigns CallSettingsFragment's six view fields from views found by id under the given root view,
 * and sets them back to null in unbind. Each binding allows only one unbind.
 */
package com.zalbezo.salesmate.fragments.settings;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.SettingsItemRow;

public class CallSettingsFragment_ViewBinding implements Unbinder {
    private CallSettingsFragment target;

    public CallSettingsFragment_ViewBinding(CallSettingsFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent or the view has another type,
        // so the layout must contain all six views.
        target.rlCallAvailability = Utils.findRequiredViewAsType(source, R.id.f_call_settings_rl_availability, "field 'rlCallAvailability'", RelativeLayout.class);
        target.sivOutgoingCallVia = Utils.findRequiredViewAsType(source, R.id.f_call_settings_siv_call_outgoing_call_via, "field 'sivOutgoingCallVia'", SettingsItemRow.class);
        target.sivPermission = Utils.findRequiredViewAsType(source, R.id.f_call_settings_siv_call_permission, "field 'sivPermission'", SettingsItemRow.class);
        target.rlDefaultNumber = Utils.findRequiredViewAsType(source, R.id.f_call_settings_rl_default_number, "field 'rlDefaultNumber'", RelativeLayout.class);
        target.tvDefaultNumber = Utils.findRequiredViewAsType(source, R.id.f_call_settings_tv_default_number, "field 'tvDefaultNumber'", AppTextView.class);
        target.tvAvailablility = Utils.findRequiredViewAsType(source, R.id.f_call_settings_tv_available_description, "field 'tvAvailablility'", AppTextView.class);
    }

    @Override
    public void unbind() {
        CallSettingsFragment target = this.target;
        // A second call throws, because the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields drops the fragment's references to the views after unbind.
        target.rlCallAvailability = null;
        target.sivOutgoingCallVia = null;
        target.sivPermission = null;
        target.rlDefaultNumber = null;
        target.tvDefaultNumber = null;
        target.tvAvailablility = null;
    }
}
