/*
 * Carries a media manager search response together with the page number it belongs to.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.MediaManagerSearchRes;

public class MediaManagerSearchResEvent extends RestEvent {
    private MediaManagerSearchRes mediaManagerSearchRes;
    /**
     * Page numbering starts at 1 here, so an event whose page is never set reads as the first
     * page.
     */
    private int pageNo = 1;

    public MediaManagerSearchRes getMediaManagerSearchRes() {
        return mediaManagerSearchRes;
    }

    public void setMediaManagerSearchRes(MediaManagerSearchRes mediaManagerSearchRes) {
        this.mediaManagerSearchRes = mediaManagerSearchRes;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
