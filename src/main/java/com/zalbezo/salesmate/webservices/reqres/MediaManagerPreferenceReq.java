/*
 * Serializable holder for four media-manager preference values. Unlike MediaManagerUnArchiveReq,
 * it does not extend BaseReq.
 */
package com.zalbezo.salesmate.webservices.reqres;

import java.io.Serializable;

public class MediaManagerPreferenceReq implements Serializable {
    private String preferredSorting;
    private String preferredUser;
    private String preferredView;
    /**
     * An int, so it reads 0 until set, while the three Strings read null; no range check is made
     * here.
     */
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
