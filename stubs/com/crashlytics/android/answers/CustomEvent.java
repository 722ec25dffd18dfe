/*
 * Plain stand-in for the Fabric Answers CustomEvent (an outside analytics service, not served
 * here): a name plus string attributes, added by putCustomAttribute(key, value).
 */
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomEvent {

    final String name;
    final Map<String, String> attributes = new LinkedHashMap<>();

    public CustomEvent(String name) {
        this.name = name;
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }
}
