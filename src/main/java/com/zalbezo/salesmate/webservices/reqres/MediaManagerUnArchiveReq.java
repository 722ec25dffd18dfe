/*
 * Extends BaseReq with a list of file identifiers that stays null until setFilesToMark runs.
 */
package com.zalbezo.salesmate.webservices.reqres;

import java.util.List;

public class MediaManagerUnArchiveReq extends BaseReq {

    private List<String> filesToMark;

    public List<String> getFilesToMark() {
        return filesToMark;
    }

    public void setFilesToMark(List<String> filesToMark) {
        this.filesToMark = filesToMark;
    }
}
