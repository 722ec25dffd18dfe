/*
 * Plain stand-in for the Fabric Answers ContentViewEvent (an outside analytics service, not served
 * here): putContentName(name) sets the content name.
 */
package com.crashlytics.android.answers;

public class ContentViewEvent {

    String contentName;

    public ContentViewEvent putContentName(String contentName) {
        this.contentName = contentName;
        return this;
    }
}
