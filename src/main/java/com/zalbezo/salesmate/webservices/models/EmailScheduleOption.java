/*
 * Describes one choice for scheduling an email, with an id, a number of hours and a label.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class EmailScheduleOption implements Serializable {

    private int id;
    private int hours;
    private String text;

    public EmailScheduleOption() {
    }

    public EmailScheduleOption(int hours, String text) {
        this.hours = hours;
        this.text = text;
    }

    /**
     * The argument order differs from the two-argument form: (1, "text", 24) sets id 1 and hours
     * 24, while the two-argument form leaves id at 0.
     */
    public EmailScheduleOption(int id, String text, int hours) {
        this.id = id;
        this.text = text;
        this.hours = hours;
    }

    public int getId() {
        return id;
    }

    public int getHours() {
        return hours;
    }

    public String getText() {
        return text;
    }
}
