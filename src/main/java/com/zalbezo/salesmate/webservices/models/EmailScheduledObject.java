/*
 * Describes when and from what sender a scheduled email goes out. The send moment is kept as an
 * ISO date string, which the derived getters parse through DateTimeHelper. getTimezone,
 * getDateTimeString and getDateTime all need date to be set to a parseable value.
 */
package com.zalbezo.salesmate.webservices.models;

import com.zalbezo.salesmate.utils.DateTimeHelper;

import java.io.Serializable;

import org.joda.time.DateTime;

public class EmailScheduledObject implements Serializable {

    private String from;
    private boolean isEmailTrackingEnabled;
    private String date;
    private String time;
    private String timezone;

    public EmailScheduledObject() {
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public boolean getEmailTrackingEnabled() {
        return isEmailTrackingEnabled;
    }

    public void setEmailTrackingEnabled(boolean emailTrackingEnabled) {
        isEmailTrackingEnabled = emailTrackingEnabled;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns, as a string, the zone of the DateTime that parseIsoDateTime builds from date.
     */
    public String getTimezone() {
        return DateTimeHelper.getInstance().parseIsoDateTime(getDate()).getZone().toString();
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     * Parses date twice, once for each pattern, and joins the two results with a space, giving
     * text shaped like "MMM dd, yyyy hh:mm a".
     */
    public String getDateTimeString() {
        String date = getDate();
        return DateTimeHelper.getInstance().parseIsoDateTime(date).toString("MMM dd, yyyy").concat(" " + DateTimeHelper.getInstance().parseIsoDateTime(date).toString("hh:mm a"));
    }

    /**
     * Formats date into the same minute-precision text as getDateTimeString and parses that text
     * back, so seconds and any zone in date do not carry into the result.
     */
    public DateTime getDateTime() {
        String date = getDate();
        String format = DateTimeHelper.getInstance().parseIsoDateTime(date).toString("MMM dd, yyyy").concat(" " + DateTimeHelper.getInstance().parseIsoDateTime(date).toString("hh:mm a"));
        return DateTimeHelper.getInstance().parseDateTime(format);
    }
}
