/*
 * Holds one date filter as five text parts (range, frequency, days and a from/to pair) and can
 * turn them into a Gson JsonObject.
 */
package com.zalbezo.salesmate.webservices.models;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class DateDimensionValue implements Serializable {

    /**
     * Days is text, not a number, so toJson emits it as a JSON string: "30" comes out quoted,
     * never as the number 30.
     */
    private String days;
    private String frequency;
    private String from;
    private String range;
    private String to;

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /**
     * The values as a JSON object under their own names; a null value is written as JSON null.
     */
    public JsonObject toJson() {
        // A fresh object is built on each call, so later setter calls do not change JSON already
        // returned. Keys are added in the order range, frequency, days, from, to.
        JsonObject json = new JsonObject();
        json.addProperty("range", range);
        json.addProperty("frequency", frequency);
        json.addProperty("days", days);
        json.addProperty("from", from);
        json.addProperty("to", to);
        return json;
    }
}
