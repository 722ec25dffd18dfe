/*
 * Request on BaseReq with a list of phone number strings; the list starts empty, and the numbers
 * are not normalised or checked here.
 */
package com.zalbezo.salesmate.webservices.reqres;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone numbers to block.
 */
public class BlockNumbersReq extends BaseReq {
    private List<String> phoneNumbers = new ArrayList<>();

    public List<String> getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(List<String> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }
}
