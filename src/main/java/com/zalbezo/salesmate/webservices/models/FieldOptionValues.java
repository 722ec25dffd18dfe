/*
 * Holds the option lists for a field (keys, values and time zones), each starting as an empty list
 * rather than null.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FieldOptionValues implements Serializable {

    /**
     * keys and values are separate lists, and nothing here keeps their sizes or order in step.
     * Each getter returns the stored list itself.
     */
    private List<String> keys = new ArrayList<>();
    private List<TimeZoneSelect> timezones = new ArrayList<>();
    private List<String> values = new ArrayList<>();

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public List<TimeZoneSelect> getTimezones() {
        return timezones;
    }

    public void setTimezones(List<TimeZoneSelect> timezones) {
        this.timezones = timezones;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }
}
