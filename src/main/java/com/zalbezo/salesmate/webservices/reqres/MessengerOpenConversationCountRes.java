/*
 * Carries a single int count that stays 0 until setCount is called, so a 0 may also mean the count
 * was never set.
 */
package com.zalbezo.salesmate.webservices.reqres;

/**
 * Number of open messenger conversations.
 */
public class MessengerOpenConversationCountRes extends BaseRes {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
