/*
 * BaseRes subclass whose only addition is an empty no-argument constructor.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class TwilioQuickSettingsRes extends BaseRes {

    public TwilioQuickSettingsRes() {
    }
}
