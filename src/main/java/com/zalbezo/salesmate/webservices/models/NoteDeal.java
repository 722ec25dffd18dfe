/*
 * Exposes a deal's id and title through getters only. No setter or constructor in this class
 * assigns them.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class NoteDeal implements Serializable {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
