/*
 * Sends screen views and named events to Firebase Analytics through a lazily created shared
 * instance. Screen views pass the fragment's simple class name to setCurrentScreen. Each event
 * overload reduces its caller to a screen name string, then logs the event's value with that name
 * under the SCREEN key. Both paths do nothing when App.getAnalytics() returns null.
 */
package com.zalbezo.salesmate.analytics;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalbezo.salesmate.core.App;
import com.zalbezo.salesmate.fragments.GlobalSearchFragment;
import com.zalbezo.salesmate.fragments.LoginFragment;
import com.zalbezo.salesmate.fragments.contact.AddContactFragment;
import com.zalbezo.salesmate.fragments.contact.AssociateContactFragment;
import com.zalbezo.salesmate.fragments.contact.ContactDetailFragment;
import com.zalbezo.salesmate.fragments.contact.EditContactFragment;
import com.zalbezo.salesmate.fragments.dashboard.DashboardFragment;
import com.zalbezo.salesmate.fragments.deal.AddDealFragment;
import com.zalbezo.salesmate.fragments.deal.DealDetailFragment;
import com.zalbezo.salesmate.fragments.deal.EditDealFragment;
import com.zalbezo.salesmate.fragments.deal.RelatedDealsFragment;
import com.zalbezo.salesmate.fragments.email.RelatedEmailsFragment;
import com.zalbezo.salesmate.fragments.note.AddNoteFragment;
import com.zalbezo.salesmate.fragments.note.NotesFragment;
import com.zalbezo.salesmate.fragments.task.AddTaskFragment;
import com.zalbezo.salesmate.fragments.task.EditTaskFragment;
import com.zalbezo.salesmate.fragments.task.RelatedTasksFragment;
import com.zalbezo.salesmate.fragments.task.TaskDetailFragment;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTracker {

    /**
     * Created on the first getInstance call; the constructor is public, so other instances can
     * still be made directly.
     */
    private static AnalyticsTracker instance;
    Map<String, String> screenNames;
    private String labelKey = "LABEL";
    private String categoryKey = "CATEGORY";
    private String actionKey = "ACTION";
    private String eventKey = "EVENT";
    /**
     * Bundle key that carries the screen name on every logged event.
     */
    private String screenKey = "SCREEN";

    public static AnalyticsTracker getInstance() {
        if (instance == null)
            instance = new AnalyticsTracker();
        return instance;
    }

    public AnalyticsTracker() {
        screenNames = new HashMap<>();
        screenNames.put(AddContactFragment.class.getName(), "Add Contact");
        screenNames.put(AssociateContactFragment.class.getName(), "Add Associated Contacts");
        screenNames.put(ContactDetailFragment.class.getName(), "Contact Details");
        screenNames.put(EditContactFragment.class.getName(), "Edit Contact");
        screenNames.put(AddTaskFragment.class.getName(), "Add Task");
        screenNames.put(EditTaskFragment.class.getName(), "Task Details");
        screenNames.put(TaskDetailFragment.class.getName(), "Edit Task");
        screenNames.put(RelatedTasksFragment.class.getName(), "Related Tasks");
        screenNames.put(AddDealFragment.class.getName(), "Add Deal");
        screenNames.put(EditDealFragment.class.getName(), "Deal Details");
        screenNames.put(DealDetailFragment.class.getName(), "Edit Deal");
        screenNames.put(RelatedDealsFragment.class.getName(), "Related Deals");
        screenNames.put(RelatedEmailsFragment.class.getName(), "Related Emails");
        screenNames.put(NotesFragment.class.getName(), "Notes");
        screenNames.put(AddNoteFragment.class.getName(), "Add Note");
        screenNames.put(LoginFragment.class.getName(), "Login");
        screenNames.put(GlobalSearchFragment.class.getName(), "Global Search");
        screenNames.put(DashboardFragment.class.getName(), "Dashboard");
    }

    public void trackScreen(Fragment fragment) {
        reportScreen(fragment);
    }

    private void reportScreen(Fragment fragment) {
        // The simple class name, e.g. DashboardFragment, is what Firebase records as the screen
        // name.
        String screenName = fragment.getClass().getSimpleName();
        FirebaseAnalytics analytics = App.getAnalytics();
        if (analytics != null) {
            // Passing null as the class override leaves Firebase to record the activity's own
            // class alongside the screen name.
            analytics.setCurrentScreen(fragment.getActivity(), screenName, null);
        }
    }

    /**
     * Both object overloads reduce the caller to its simple class name and defer to the String
     * version.
     */
    public void trackEvent(Fragment fragment, AnalyticsEvent event) {
        trackEvent(fragment.getClass().getSimpleName(), event);
    }

    public void trackEvent(Activity activity, AnalyticsEvent event) {
        trackEvent(activity.getClass().getSimpleName(), event);
    }

    /**
     * Example: trackEvent("DashboardFragment", DASHBOARD_FILTER_CLICK) logs event
     * Dashboard_filter_click with SCREEN set to DashboardFragment; when analytics is unavailable,
     * the call silently does nothing.
     */
    public void trackEvent(String screenName, AnalyticsEvent event) {
        FirebaseAnalytics analytics = App.getAnalytics();

        if (analytics != null) {
            Bundle bundle1 = new Bundle();
            bundle1.putString(screenKey, screenName);
            analytics.logEvent(event.value, bundle1);
        }
    }

}
