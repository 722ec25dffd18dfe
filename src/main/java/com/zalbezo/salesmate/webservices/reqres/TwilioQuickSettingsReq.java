/*
 * Request carrying a default number and two call flags, filled through setters only; the class
 * declares no getters.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class TwilioQuickSettingsReq extends BaseReq {

    private String defaultNumber;
    /**
     * These are boxed Booleans, so each flag stays null, as distinct from false, when its setter
     * is never called.
     */
    private Boolean receiveCallOnApp, recieveCallOnPhone;

    public TwilioQuickSettingsReq() {
    }

    public void setDefaultNumber(String defaultNumber) {
        this.defaultNumber = defaultNumber;
    }

    public void setRecieveCallOnPhone(Boolean recieveCallOnPhone) {
        this.recieveCallOnPhone = recieveCallOnPhone;
    }

    public void setReceiveCallOnApp(Boolean receiveCallOnApp) {
        this.receiveCallOnApp = receiveCallOnApp;
    }
}
