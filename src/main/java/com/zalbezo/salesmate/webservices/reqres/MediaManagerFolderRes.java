/*
 * Wraps a list of MediaManagerFolder items on top of BaseRes.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.MediaManagerFolder;

import java.util.List;

public class MediaManagerFolderRes extends BaseRes {
    /**
     * Has no initializer or constructor, so the getter returns null until the setter runs.
     */
    private List<MediaManagerFolder> mediaManagerFolders;

    public List<MediaManagerFolder> getMediaManagerFolders() {
        return mediaManagerFolders;
    }

    public void setMediaManagerFolders(List<MediaManagerFolder> mediaManagerFolders) {
        this.mediaManagerFolders = mediaManagerFolders;
    }
}
