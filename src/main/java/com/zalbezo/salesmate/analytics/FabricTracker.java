/*
 * Sends analytics events through the Crashlytics Answers API and also writes each one to the
 * Timber log. Callers get the shared instance from getInstance, then call logEvent for actions or
 * logScreen for screen views, in any order.
 */
package com.zalbezo.salesmate.analytics;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;

/**
 * Singleton that reports custom events and screen views to the analytics library.
 */
public class FabricTracker {
    private static FabricTracker instance;
    /**
     * Attribute keys under which logEvent stores each of its three parts.
     */
    private String labelKey = "LABEL";
    private String categoryKey = "CATEGORY";
    private String actionKey = "ACTION";
    private String eventKey = "EVENT";


    private FabricTracker() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FabricTracker getInstance() {
        if (instance == null) {
            instance = new FabricTracker();
        }
        return instance;
    }

    public void logEvent(String label, String category, String action) {
        // Joins the parts into one event name; for example, "Contacts Module", "Contact" and "Add"
        // give "Contacts Module : Contact -> Add".
        String eventName = label + " : " + category + " -> " + action;
        CustomEvent customEvent = new CustomEvent(eventName);
        customEvent.putCustomAttribute(labelKey, label);
        customEvent.putCustomAttribute(categoryKey, category);
        customEvent.putCustomAttribute(actionKey, action);
        Answers.getInstance().logCustom(customEvent);
        timber.log.Timber.i("******* Fabric Event Name ******* : %s", eventName);
    }

    public void logScreen(String screenName) {

        Answers.getInstance().logContentView(new ContentViewEvent().putContentName(screenName));
        timber.log.Timber.i("******* Fabric Screen Name ******* : %s", screenName);
    }
}
