/*
 * Adds a title to Selectable; the title starts as an empty string, not null.
 */
package com.zalbezo.salesmate.reyclerview.listeners;

public class TitledSelectable<T> extends Selectable<T> {

    private String title = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
