/*
 * Serializable voicemail record with a string id and subject, each with a getter and setter and
 * each null until set.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class Voicemail implements Serializable {

    private String id;
    private String subject;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
