/*
 * Holds media list preferences through plain accessors: preferred sorting, user and view as
 * strings, and how many records to load.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class MediaPreference implements Serializable {
    /**
     * No initializer is given, so the three strings start as null and selectedRecordsToLoad starts
     * at 0 until set.
     */
    private String preferredSorting;
    private String preferredUser;
    private String preferredView;
    private int selectedRecordsToLoad;

    public String getPreferredSorting() {
        return preferredSorting;
    }

    public void setPreferredSorting(String preferredSorting) {
        this.preferredSorting = preferredSorting;
    }

    public String getPreferredUser() {
        return preferredUser;
    }

    public void setPreferredUser(String preferredUser) {
        this.preferredUser = preferredUser;
    }

    public String getPreferredView() {
        return preferredView;
    }

    public void setPreferredView(String preferredView) {
        this.preferredView = preferredView;
    }

    public int getSelectedRecordsToLoad() {
        return selectedRecordsToLoad;
    }

    public void setSelectedRecordsToLoad(int selectedRecordsToLoad) {
        this.selectedRecordsToLoad = selectedRecordsToLoad;
    }
}
