package com.zalbezo.salesmate.webservices.models;

/**
 * Sort orders offered for the team inbox conversation list.
 */
public enum TeamInboxSoryBy {

    NEWEST,
    OLDEST,
    OLDEST_UNREAD
}
