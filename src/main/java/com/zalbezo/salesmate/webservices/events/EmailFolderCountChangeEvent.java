/*
 * Holds a list of string key-value pairs and, unlike the other events here, extends no RestEvent
 * type.
 */
package com.zalbezo.salesmate.webservices.events;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class EmailFolderCountChangeEvent {
    /**
     * Begins empty; the getter returns the live list, so entries added by a caller change this
     * event.
     */
    private List<AbstractMap.SimpleEntry<String, String>> emailFolderCountEntries = new ArrayList<>();

    public List<AbstractMap.SimpleEntry<String, String>> getEmailFolderCountEntries() {
        return emailFolderCountEntries;
    }

    public void setEmailFolderCountEntries(List<AbstractMap.SimpleEntry<String, String>> emailFolderCountEntries) {
        this.emailFolderCountEntries = emailFolderCountEntries;
    }
}
