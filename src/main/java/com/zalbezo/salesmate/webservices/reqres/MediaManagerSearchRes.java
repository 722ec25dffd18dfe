/*
 * Wraps a list of MediaManager items, and the list stays null until setMediaManagers runs.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.MediaManager;

import java.util.List;

public class MediaManagerSearchRes extends BaseRes {
    private List<MediaManager> mediaManagers;

    public List<MediaManager> getMediaManagers() {
        return mediaManagers;
    }

    public void setMediaManagers(List<MediaManager> mediaManagers) {
        this.mediaManagers = mediaManagers;
    }
}
