/*
 * Wraps a FileInfo for upload. The constructor copies name, size, mime type, path and id from the
 * given file, and the upload response is attached afterwards.
 */
package com.zalbezo.salesmate.webservices.models.messenger;

import com.zalbezo.salesmate.webservices.models.FileInfo;
import com.zalbezo.salesmate.webservices.reqres.messenger.UploadFileRes;

public class UploadMedia extends FileInfo {
    /**
     * Stays null until setUploadFileRes is called.
     */
    private UploadFileRes uploadFileRes=null;
    public UploadMedia(FileInfo fileInfo) {
        setFileName(fileInfo.getFileName());
        setFileSize(fileInfo.getFileSize());
        setMimeType(fileInfo.getMimeType());
        setPath(fileInfo.getPath());
        // id is written through the inherited field rather than a setter. A null fileInfo fails
        // with NullPointerException at the first getter call.
        id=fileInfo.getId();
    }

    public UploadFileRes getUploadFileRes() {
        return uploadFileRes;
    }

    public void setUploadFileRes(UploadFileRes uploadFileRes) {
        this.uploadFileRes = uploadFileRes;
    }
}
