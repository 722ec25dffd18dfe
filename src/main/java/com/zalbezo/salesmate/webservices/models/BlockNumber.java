/*
 * Exposes a blocked number and its id read-only; with no setters, only reflection or
 * deserialization can fill the fields.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class BlockNumber implements Serializable {

    private String blockedNumber;
    private String id;

    public String getBlockedNumber() {
        return blockedNumber;
    }

    public String getId() {
        return id;
    }
}
