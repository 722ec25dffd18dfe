package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.VoiceCallsRes;

/**
 * One page of voice calls for the given filter; the filter is set on failure too.
 */
public class VoiceCallsResEvent extends RestEvent {
    private VoiceCallsRes voiceCallsRes;
    private int pageNo;
    private String filter;

    public VoiceCallsRes getVoiceCallsRes() {
        return voiceCallsRes;
    }

    public void setVoiceCallsRes(VoiceCallsRes voiceCallsRes) {
        this.voiceCallsRes = voiceCallsRes;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }
}
