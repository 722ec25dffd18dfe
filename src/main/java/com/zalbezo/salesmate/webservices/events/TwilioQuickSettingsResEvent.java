/*
 * Adds a TwilioQuickSettingsRes to RestEvent; it begins as null, and each call to the setter
 * overwrites the previous reference without checks.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.TwilioQuickSettingsRes;

public class TwilioQuickSettingsResEvent extends RestEvent {
    private TwilioQuickSettingsRes twilioQuickSettingsRes;

    public TwilioQuickSettingsRes getTwilioQuickSettingsRes() {
        return twilioQuickSettingsRes;
    }

    public void setTwilioQuickSettingsRes(TwilioQuickSettingsRes twilioQuickSettingsRes) {
        this.twilioQuickSettingsRes = twilioQuickSettingsRes;
    }
}
