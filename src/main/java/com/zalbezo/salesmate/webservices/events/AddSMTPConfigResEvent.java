/*
 * Wraps an AddSMTPConfigRes in a RestEvent. The response field stays null until its setter is
 * called.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.AddSMTPConfigRes;

public class AddSMTPConfigResEvent extends RestEvent {
    private AddSMTPConfigRes addSMTPConfigRes;

    public AddSMTPConfigResEvent() {
    }

    public AddSMTPConfigRes getAddSMTPConfigRes() {
        return addSMTPConfigRes;
    }

    public void setAddSMTPConfigRes(AddSMTPConfigRes addSMTPConfigRes) {
        this.addSMTPConfigRes = addSMTPConfigRes;
    }

}
