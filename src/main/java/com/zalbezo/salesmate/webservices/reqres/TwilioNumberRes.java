/*
 * Holds a list of TwilioNumber objects in addition to what BaseRes provides.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.TwilioNumber;

import java.util.List;

public class TwilioNumberRes extends BaseRes {

    /**
     * It has no initializer, so the getter returns null until a list is set.
     */
    private List<TwilioNumber> twilioNumbers;

    public List<TwilioNumber> getTwilioNumbers() {
        return twilioNumbers;
    }

    public void setTwilioNumbers(List<TwilioNumber> twilioNumbers) {
        this.twilioNumbers = twilioNumbers;
    }
}
