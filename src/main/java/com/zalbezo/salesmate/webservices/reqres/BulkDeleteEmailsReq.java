package com.zalbezo.salesmate.webservices.reqres;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Email threads to delete; the list is sent under "threadIds", like BulkEmailMoveToFolderReq.
 */
public class BulkDeleteEmailsReq extends BaseReq {
    @SerializedName("threadIds")
    private List<String> emailIdList = new ArrayList<>();

    public List<String> getEmailIdList() {
        return emailIdList;
    }

    public void setEmailIdList(List<String> emailIdList) {
        this.emailIdList = emailIdList;
    }
}
