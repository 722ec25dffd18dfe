package com.zalbezo.salesmate.webservices.reqres;

/**
 * Opens or closes a team inbox conversation ("open" or "close").
 */
public class ConversationUpdateStatusReq extends BaseReq {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
