package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class OnBoarding implements Serializable {

    private String desc;
    private int imageResource;
    private String title;

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
