/*
 * A response holding a list of EmailFolder entries; the list starts empty rather than null.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.EmailFolder;

import java.util.ArrayList;
import java.util.List;

public class EmailFoldersRes extends BaseRes {

    private List<EmailFolder> folderList = new ArrayList<>();

    public List<EmailFolder> getFolderList() {
        return folderList;
    }

    public void setFolderList(List<EmailFolder> folderList) {
        this.folderList = folderList;
    }
}
