/*
 * Lists four durations, each with a string code. findEnumFromValue returns the constant whose code
 * matches ignoring case (for example, "minute_5" gives MINUTE_5), or null otherwise.
 */
package com.zalbezo.salesmate.webservices.models;

public enum PassCodeDuration {

    IMMEDIATELY("Immediately"),
    MINUTE_1("Minute_1"),
    MINUTE_5("Minute_5"),
    MINUTE_10("Minute_10");

    public String value;

    PassCodeDuration(String value) {
        this.value = value;
    }

    public static PassCodeDuration findEnumFromValue(String key) {
        for (PassCodeDuration v : PassCodeDuration.values())
            if (v.value.equalsIgnoreCase(key))
                return v;

        return null;
    }
}
