/*
 * Serializable availability update: one status string together with a list of user ids.
 */
package com.zalbezo.salesmate.webservices.models.messenger.socket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserAvailability implements Serializable {

    private String status;
    /**
     * Starts as an empty list, but setUserIds stores the caller's list as given, so passing null
     * makes it null.
     */
    private List<String> userIds = new ArrayList<>();

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }
}
