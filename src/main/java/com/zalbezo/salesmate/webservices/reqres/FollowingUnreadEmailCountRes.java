/*
 * A response wrapping one FollowingUnreadEmailCount object. It has no default, so the getter
 * returns null until setFollowingUnreadEmailCount is called.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.FollowingUnreadEmailCount;

public class FollowingUnreadEmailCountRes extends BaseRes {
    private FollowingUnreadEmailCount followingUnreadEmailCount;

    public FollowingUnreadEmailCount getFollowingUnreadEmailCount() {
        return followingUnreadEmailCount;
    }

    public void setFollowingUnreadEmailCount(FollowingUnreadEmailCount followingUnreadEmailCount) {
        this.followingUnreadEmailCount = followingUnreadEmailCount;
    }
}
