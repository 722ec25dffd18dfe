package com.zalbezo.salesmate.webservices.reqres.messenger;

import com.zalbezo.salesmate.webservices.reqres.BaseRes;

/**
 * Ids of the users that have read the conversation.
 */
public class MarkAsReadRes extends BaseRes {
    private String[] user_id;

    public String[] getUser_id() {
        return user_id;
    }

    public void setUser_id(String[] user_id) {
        this.user_id = user_id;
    }
}
