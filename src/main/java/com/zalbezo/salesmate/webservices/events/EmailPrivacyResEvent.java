/*
 * Pairs an EmailPrivacyRes with a list of shared user ids on a RestEvent subclass; the two are set
 * independently.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.EmailPrivacyRes;

import java.util.List;

public class EmailPrivacyResEvent extends RestEvent {

    private EmailPrivacyRes emailPrivacyRes;
    /**
     * Has no default, so it stays null until set; the list reference is stored without copying.
     */
    private List<Integer> sharedUserIdList;

    public EmailPrivacyRes getEmailPrivacyRes() {
        return emailPrivacyRes;
    }

    public void setEmailPrivacyRes(EmailPrivacyRes emailPrivacyRes) {
        this.emailPrivacyRes = emailPrivacyRes;
    }

    public List<Integer> getSharedUserIdList() {
        return sharedUserIdList;
    }

    public void setSharedUserIdList(List<Integer> sharedUserIdList) {
        this.sharedUserIdList = sharedUserIdList;
    }
}
