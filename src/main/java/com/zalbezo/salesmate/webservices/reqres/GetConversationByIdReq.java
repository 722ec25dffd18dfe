package com.zalbezo.salesmate.webservices.reqres;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversations to fetch by id; the id list starts empty and callers add to it.
 */
public class GetConversationByIdReq extends BaseReq {
    private List<String> ids = new ArrayList<>();
    private boolean include_mentioned_data;

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public boolean isInclude_mentioned_data() {
        return include_mentioned_data;
    }

    public void setInclude_mentioned_data(boolean include_mentioned_data) {
        this.include_mentioned_data = include_mentioned_data;
    }
}
