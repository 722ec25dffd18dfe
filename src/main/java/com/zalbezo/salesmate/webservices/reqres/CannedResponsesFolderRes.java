/*
 * Response holding a list of CannedResponsesFolder entries with no default, so
 * getCannedResponsesFolders returns null until the list is set.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.CannedResponsesFolder;

import java.util.List;

public class CannedResponsesFolderRes extends BaseRes
{
    private List<CannedResponsesFolder> cannedResponsesFolders;

    public List<CannedResponsesFolder> getCannedResponsesFolders()
    {
        return cannedResponsesFolders;
    }

    public void setCannedResponsesFolders(List<CannedResponsesFolder> cannedResponsesFolders)
    {
        this.cannedResponsesFolders = cannedResponsesFolders;
    }
}
