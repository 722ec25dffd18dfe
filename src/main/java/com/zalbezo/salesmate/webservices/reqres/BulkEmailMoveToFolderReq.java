/*
 * Request naming email thread ids and the folder they are moved from. The Java names differ from
 * the JSON keys, which the SerializedName annotations set to threadIds and fromFolderId.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BulkEmailMoveToFolderReq extends BaseReq
{
    @SerializedName("threadIds")
    private List<String> emailIdList = new ArrayList<>();

    /**
     * Has no default, so it is null until set.
     */
    @SerializedName("fromFolderId")
    private String fromFolderId;

    public List<String> getEmailIdList()
    {
        return emailIdList;
    }

    public void setEmailIdList(List<String> emailIdList)
    {
        this.emailIdList = emailIdList;
    }

    public String getFromFolderId()
    {
        return fromFolderId;
    }

    public void setFromFolderId(String fromFolderId)
    {
        this.fromFolderId = fromFolderId;
    }
}
