package com.zalbezo.salesmate.webservices.reqres;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Email threads to mark as read; the list is sent under "threadIds", like BulkEmailMoveToFolderReq.
 */
public class BulkReadEmailReq extends BaseReq {
    @SerializedName("threadIds")
    private List<String> emailIdList = new ArrayList<>();

    public List<String> getEmailIdList() {
        return emailIdList;
    }

    public void setEmailIdList(List<String> emailIdList) {
        this.emailIdList = emailIdList;
    }
}
