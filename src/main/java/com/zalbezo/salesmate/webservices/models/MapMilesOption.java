/*
 * Pairs an int id and display text with a whole number of miles. These are set once through the
 * constructor and exposed through getters only.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class MapMilesOption implements Serializable {

    private String text;
    private int id;
    private int miles;

    /**
     * Leaves text null and both ints at 0.
     */
    public MapMilesOption() {
    }

    public MapMilesOption(int id, String text, int miles) {
        this.id = id;
        this.text = text;
        this.miles = miles;
    }

    public String getText() {
        return text;
    }

    public int getId() {
        return id;
    }

    public int getMiles() {
        return miles;
    }
}
