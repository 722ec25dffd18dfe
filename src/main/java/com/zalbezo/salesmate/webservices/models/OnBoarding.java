/*
 * Holds one onboarding page as a title, a description and an int image reference, all set through
 * setters.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class OnBoarding implements Serializable {

    private String desc;
    /**
     * The image is an int, not a path or URL, and it reads 0 until setImageResource is called.
     */
    private int imageResource;
    private String title;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
