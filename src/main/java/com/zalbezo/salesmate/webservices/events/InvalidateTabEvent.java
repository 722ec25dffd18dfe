package com.zalbezo.salesmate.webservices.events;

/**
 * Asks the deal detail screen to reload one of its tabs.
 */
public class InvalidateTabEvent {
    private int tabIndex;

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }
}
