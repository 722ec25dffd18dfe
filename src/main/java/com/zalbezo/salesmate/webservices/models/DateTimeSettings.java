/*
 * Keeps a user's date format, time format, time zone and a 24-hour flag as separate values.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class DateTimeSettings implements Serializable {

    private String dateFormat;
    private String timeFormat;
    /**
     * The zone is held as plain text, and nothing here checks that it names a real zone.
     */
    private String timezone;
    /**
     * This is false by default. It is stored apart from timeFormat, and nothing here keeps the two
     * in agreement.
     */
    private boolean time24Hour;

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public boolean isTime24Hour() {
        return time24Hour;
    }

    public void setTime24Hour(boolean time24Hour) {
        this.time24Hour = time24Hour;
    }
}
