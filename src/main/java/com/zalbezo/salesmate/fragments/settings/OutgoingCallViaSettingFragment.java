/*
 * Lets the user pick how outgoing calls are placed in two situations, without Wi-Fi and on Wi-Fi,
 * each from three channels: CELLULAR_NETWORK, VOIP and SALESMATE_BRIDGE. Each group acts as a
 * radio group: a tap checks one row, unchecks the other two, saves the choice to AppPreferences at
 * once and shows the matching description. On opening, the stored choices are applied through the
 * same two methods, which write the same values back to preferences. No server call or confirm
 * step is involved.
 */
package com.zalbezo.salesmate.fragments.settings;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.OutgoingCallOptionView;
import com.garlevia.uicomponents.annotations.ScreenConfig;

@ScreenConfig(layout = R.layout.f_outgoing_call_settings)
public class OutgoingCallViaSettingFragment extends ErrorHandlingFragment {

    @BindView(R.id.f_outgoing_call_settings_tv_cellular_network_description)
    AppTextView tvCellularNetworkDescription;

    @BindView(R.id.f_outgoing_call_settings_tv_wifi_description)
    AppTextView tvWiFiDescription;

    @BindView(R.id.f_outgoing_call_settings_cellular_network_call_via_cellular_network)
    OutgoingCallOptionView withoutWiFiCallViaCellularNetwork;

    @BindView(R.id.f_outgoing_call_settings_cellular_network_call_via_salesmate_voip)
    OutgoingCallOptionView withoutWiFiCallViaSalesmateVOIP;

    @BindView(R.id.f_outgoing_call_settings_cellular_network_call_via_salesmate_bridge)
    OutgoingCallOptionView withoutWiFiCallViaSalesmateBridge;

    @BindView(R.id.f_outgoing_call_settings_wifi_call_via_cellular_network)
    OutgoingCallOptionView whenWiFiCallViaCellularNetwork;

    @BindView(R.id.f_outgoing_call_settings_wifi_call_via_salesmate_voip)
    OutgoingCallOptionView whenWiFiCallViaSalesmateVOIP;

    @BindView(R.id.f_outgoing_call_settings_wifi_call_via_salesmate_bridge)
    OutgoingCallOptionView whenWiFiCallViaSalesmateBridge;

    public OutgoingCallViaSettingFragment() {
    }

    /**
     * The arguments are an empty Bundle; restoreArguments ignores them and reads only
     * AppPreferences.
     */
    public static OutgoingCallViaSettingFragment newInstance() {
        OutgoingCallViaSettingFragment outgoingCallViaSettingFragment = new OutgoingCallViaSettingFragment();
        Bundle bundle = new Bundle();
        outgoingCallViaSettingFragment.setArguments(bundle);
        return outgoingCallViaSettingFragment;
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        toolbar.setTitle(R.string.f_outgoing_call_via_title);
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().onBackPressed();
            }
        });
    }


    @Override
    public void restoreArguments(Bundle arguments) {
        // Applies the Wi-Fi group first, then the cellular group. The groups share no views or
        // preference keys, so the order has no effect, and each call also rewrites the unchanged
        // value to preferences.
        showGenericError(AppPreferences.getInstance().getWifiCallVia());
        updateCellularOption(AppPreferences.getInstance().getCellularCallVia());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void loadData() {
        // Each listener passes a fixed channel: the three without-Wi-Fi rows feed
        // updateCellularOption, and the three Wi-Fi rows feed showGenericError.
        withoutWiFiCallViaCellularNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCellularOption(CallChannel.CELLULAR_NETWORK);
            }
        });
        withoutWiFiCallViaSalesmateBridge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCellularOption(CallChannel.SALESMATE_BRIDGE);

            }
        });
        withoutWiFiCallViaSalesmateVOIP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCellularOption(CallChannel.VOIP);
            }
        });

        whenWiFiCallViaCellularNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGenericError(CallChannel.CELLULAR_NETWORK);
            }
        });
        whenWiFiCallViaSalesmateBridge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGenericError(CallChannel.SALESMATE_BRIDGE);
            }
        });
        whenWiFiCallViaSalesmateVOIP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGenericError(CallChannel.VOIP);
            }
        });
    }

    // Selects the channel used on Wi-Fi and stores it
    private void showGenericError(CallChannel callChannel) {
        // A null channel throws NullPointerException from this switch; a value not listed in the
        // cases changes nothing. Example: tapping the Wi-Fi bridge row unchecks the cellular and
        // VoIP rows, checks bridge, stores SALESMATE_BRIDGE as the Wi-Fi choice and shows the
        // bridge description.
        switch (callChannel) {
            case SALESMATE_BRIDGE:
                whenWiFiCallViaCellularNetwork.setChecked(false);
                whenWiFiCallViaSalesmateVOIP.setChecked(false);
                whenWiFiCallViaSalesmateBridge.setChecked(true);
                // Saved on the tap itself with no confirmation, so leaving the screen keeps the
                // last choice.
                AppPreferences.getInstance().setWifiCallVia(CallChannel.SALESMATE_BRIDGE);
                tvWiFiDescription.setText(R.string.f_outgoing_call_via_bridge_description);
                break;
            case CELLULAR_NETWORK:
                whenWiFiCallViaCellularNetwork.setChecked(true);
                whenWiFiCallViaSalesmateVOIP.setChecked(false);
                whenWiFiCallViaSalesmateBridge.setChecked(false);
                AppPreferences.getInstance().setWifiCallVia(CallChannel.CELLULAR_NETWORK);
                tvWiFiDescription.setText(R.string.f_outgoing_call_via_cellular_network_description);
                break;
            case VOIP:
                whenWiFiCallViaCellularNetwork.setChecked(false);
                whenWiFiCallViaSalesmateVOIP.setChecked(true);
                whenWiFiCallViaSalesmateBridge.setChecked(false);
                AppPreferences.getInstance().setWifiCallVia(CallChannel.VOIP);
                tvWiFiDescription.setText(R.string.f_outgoing_call_via_voip_description);
                break;
        }
    }

    // Selects the channel used without Wi-Fi and stores it
    private void updateCellularOption(CallChannel callChannel) {
        // Mirrors showGenericError for the rows without Wi-Fi, writing through setCellularCallVia
        // and updating the cellular description. Both groups use the same three description
        // strings, so editing one string changes both groups.
        switch (callChannel) {
            case SALESMATE_BRIDGE:
                withoutWiFiCallViaCellularNetwork.setChecked(false);
                withoutWiFiCallViaSalesmateVOIP.setChecked(false);
                withoutWiFiCallViaSalesmateBridge.setChecked(true);
                AppPreferences.getInstance().setCellularCallVia(CallChannel.SALESMATE_BRIDGE);
                tvCellularNetworkDescription.setText(R.string.f_outgoing_call_via_bridge_description);
                break;
            case CELLULAR_NETWORK:
                withoutWiFiCallViaCellularNetwork.setChecked(true);
                withoutWiFiCallViaSalesmateVOIP.setChecked(false);
                withoutWiFiCallViaSalesmateBridge.setChecked(false);
                AppPreferences.getInstance().setCellularCallVia(CallChannel.CELLULAR_NETWORK);
                tvCellularNetworkDescription.setText(R.string.f_outgoing_call_via_cellular_network_description);
                break;
            case VOIP:
                withoutWiFiCallViaCellularNetwork.setChecked(false);
                withoutWiFiCallViaSalesmateVOIP.setChecked(true);
                withoutWiFiCallViaSalesmateBridge.setChecked(false);
                AppPreferences.getInstance().setCellularCallVia(CallChannel.VOIP);
                tvCellularNetworkDescription.setText(R.string.f_outgoing_call_via_voip_description);
                break;
        }
    }
}
