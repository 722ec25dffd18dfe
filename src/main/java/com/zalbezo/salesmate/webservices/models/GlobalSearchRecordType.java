/*
 * Names three global search record kinds, HEADER, RECENT_SEARCH and NORMAL, without extra data.
 */
package com.zalbezo.salesmate.webservices.models;

public enum GlobalSearchRecordType {
    HEADER,RECENT_SEARCH,NORMAL
}
