/*
 * Assigns OutgoingCallViaSettingFragment's eight view fields, two description texts and two groups
 * of three option rows, by looking each one up by id under the root view, and releases them in
 * unbind. One instance serves exactly one bind and one unbind.
 */
package com.zalbezo.salesmate.fragments.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.OutgoingCallOptionView;

public class OutgoingCallViaSettingFragment_ViewBinding implements Unbinder {
    private OutgoingCallViaSettingFragment target;

    public OutgoingCallViaSettingFragment_ViewBinding(OutgoingCallViaSettingFragment target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field in the message, if its id is absent from
        // the layout or the view is not the declared type. The layout must therefore hold both
        // text views and all six OutgoingCallOptionView rows.
        target.tvCellularNetworkDescription = Utils.findRequiredViewAsType(source, R.id.f_outgoing_call_settings_tv_cellular_network_description, "field 'tvCellularNetworkDescription'", AppTextView.class);
        target.tvWiFiDescription = Utils.findRequiredViewAsType(source, R.id.f_outgoing_call_settings_tv_wifi_description, "field 'tvWiFiDescription'", AppTextView.class);
        target.withoutWiFiCallViaCellularNetwork = Utils.findRequiredViewAsType(source, R.id.f_outgoing_call_settings_cellular_network_call_via_cellular_network, "field 'withoutWiFiCallViaCellularNetwork'", OutgoingCallOptionView.class);
        target.withoutWiFiCallViaSalesmateVOIP = Utils.findRequiredViewAsType(source, R.id.f_outgoing_call_settings_cellular_network_call_via_salesmate_voip, "field 'withoutWiFiCallViaSalesmateVOIP'", OutgoingCallOptionView.class);
        target.withoutWiFiCallViaSalesmateBridge = Utils.findRequiredViewAsType(source, R.id.f_outgoing_call_settings_cellular_network_call_via_salesmate_bridge, "field 'withoutWiFiCallViaSalesmateBridge'", OutgoingCallOptionView.class);
        target.whenWiFiCallViaCellularNetwork = Utils.findRequiredViewAsType(source, R.id.f_outgoing_call_settings_wifi_call_via_cellular_network, "field 'whenWiFiCallViaCellularNetwork'", OutgoingCallOptionView.class);
        target.whenWiFiCallViaSalesmateVOIP = Utils.findRequiredViewAsType(source, R.id.f_outgoing_call_settings_wifi_call_via_salesmate_voip, "field 'whenWiFiCallViaSalesmateVOIP'", OutgoingCallOptionView.class);
        target.whenWiFiCallViaSalesmateBridge = Utils.findRequiredViewAsType(source, R.id.f_outgoing_call_settings_wifi_call_via_salesmate_bridge, "field 'whenWiFiCallViaSalesmateBridge'", OutgoingCallOptionView.class);
    }

    @Override
    public void unbind() {
        OutgoingCallViaSettingFragment target = this.target;
        // Because target is cleared before the fields, a second unbind fails at once with this
        // exception instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's view fields are null, so any code that touches them after
        // unbind throws NullPointerException.
        target.tvCellularNetworkDescription = null;
        target.tvWiFiDescription = null;
        target.withoutWiFiCallViaCellularNetwork = null;
        target.withoutWiFiCallViaSalesmateVOIP = null;
        target.withoutWiFiCallViaSalesmateBridge = null;
        target.whenWiFiCallViaCellularNetwork = null;
        target.whenWiFiCallViaSalesmateVOIP = null;
        target.whenWiFiCallViaSalesmateBridge = null;
    }
}
