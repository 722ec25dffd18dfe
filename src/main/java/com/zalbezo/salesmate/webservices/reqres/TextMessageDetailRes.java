/*
 * Wraps one TextMessageDetail object in a BaseRes response. It has no default and stays null until
 * the setter runs.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.TextMessageDetail;

public class TextMessageDetailRes extends BaseRes {
    private TextMessageDetail textMessageDetail;

    public TextMessageDetail getTextMessageDetail() {
        return textMessageDetail;
    }

    public void setTextMessageDetail(TextMessageDetail textMessageDetail) {
        this.textMessageDetail = textMessageDetail;
    }
}
