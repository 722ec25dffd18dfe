/*
 * Plain stand-in for the Fabric Answers ContentViewEvent (an outside analytics service, not served
 * here), under the name the code uses (com.a.a.a.k): a(name) sets the content name.
 */
package com.crashlytics.android.answers;

public class ContentViewEvent {

    String contentName;

    public ContentViewEvent a(String contentName) {
        this.contentName = contentName;
        return this;
    }
}
