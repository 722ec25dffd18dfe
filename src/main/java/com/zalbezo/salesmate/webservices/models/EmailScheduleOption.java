package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class EmailScheduleOption implements Serializable {

    private int hours;
    private String text;

    public EmailScheduleOption() {
    }

    public EmailScheduleOption(int hours, String text) {
        this.hours = hours;
        this.text = text;
    }

    public int getHours() {
        return hours;
    }

    public String getText() {
        return text;
    }
}
