/*
 * Carries one FollowerRes on a RestEvent subclass as a plain field, null until setFollowerRes is
 * called.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.FollowerRes;

public class FollowerResEvent extends RestEvent {
    private FollowerRes followerRes;

    public FollowerRes getFollowerRes() {
        return followerRes;
    }

    public void setFollowerRes(FollowerRes followerRes) {
        this.followerRes = followerRes;
    }
}
