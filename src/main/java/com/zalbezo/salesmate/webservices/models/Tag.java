package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class Tag implements Serializable {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
