/*
 * Plain stand-in for the Fabric Answers CustomEvent (an outside analytics service, not served
 * here), under the name the code uses (com.a.a.a.l): a name plus string attributes.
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

    public CustomEvent a(String key, String value) {
        attributes.put(key, value);
        return this;
    }
}
