/*
 * Holds the settings of one detail-screen section: its tab kind, its widget, a label and an index.
 * Until they are set, the label is an empty string rather than null and the index is zero.
 */
package com.zalbezo.salesmate.adapter;

import com.zalbezo.salesmate.webservices.models.DetailScreenWidget;

public class DetailScreenSettings {
    private DetailTab tab;
    private DetailScreenWidget widget;
    private String label = "";
    private int index = 0;

    public DetailTab getTab() {
        return tab;
    }

    public void setTab(DetailTab tab) {
        this.tab = tab;
    }

    public DetailScreenWidget getWidget() {
        return widget;
    }

    public void setWidget(DetailScreenWidget widget) {
        this.widget = widget;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Kinds of section a detail screen can show; the tab field stores one of these.
     */
    public enum DetailTab {
        NOTES,
        ASSOCIATED_CONTACTS,
        TASKS,
        EMAILS,
        FILES,
        DEALS,
        ASSOCIATED_DEALS,
        TEAM_MATES,
        LOOPED_IN_CONTACTS,
        SEQUENCE,
        MULTIPLE_LOOKUP
    }
}
