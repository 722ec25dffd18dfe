/*
 * Extends RestEvent with one media manager folder response field; it keeps no error or paging
 * state of its own, and the field is null until set.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.MediaManagerFolderRes;

public class MediaManagerFolderResEvent extends RestEvent {
    private MediaManagerFolderRes mediaManagerFolderRes;

    public MediaManagerFolderRes getMediaManagerFolderRes() {
        return mediaManagerFolderRes;
    }

    public void setMediaManagerFolderRes(MediaManagerFolderRes mediaManagerFolderRes) {
        this.mediaManagerFolderRes = mediaManagerFolderRes;
    }
}
