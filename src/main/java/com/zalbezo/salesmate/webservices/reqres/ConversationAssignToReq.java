package com.zalbezo.salesmate.webservices.reqres;

/**
 * Assigns a team inbox conversation to a user.
 */
public class ConversationAssignToReq extends BaseReq {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
