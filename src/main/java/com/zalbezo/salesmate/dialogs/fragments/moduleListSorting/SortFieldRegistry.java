/*
 * Maps the sort keys of four record kinds (contacts, companies, tasks and deals) to the labels
 * shown for them, held in one lazily created shared instance. The constructor fills each map once,
 * and callers either list a whole map or turn a single key into its label. Each label lookup falls
 * back to a default key's label when the key is unknown.
 */
package com.zalbezo.salesmate.dialogs.fragments.moduleListSorting;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registry class to hold all the sort field keys and Labels for Contact,Company,Task and Deal Modules.
 */
public class SortFieldRegistry {

    /**
     * Set on the first getInstance call and reused after that.
     */
    private static SortFieldRegistry instance;

    /**
     * Each map goes from sort key to label. LinkedHashMap keeps the order of the put calls in the
     * constructor, so listing a map gives the labels in that order.
     */
    Map<String, String> contactSortFields;
    Map<String, String> companySortFields;
    Map<String, String> taskSortFields;
    Map<String, String> dealSortFields;

    public static SortFieldRegistry getInstance() {
        if (instance == null) {
            instance = new SortFieldRegistry();
        }
        return instance;
    }

    private SortFieldRegistry() {
        contactSortFields = new LinkedHashMap<>();
        contactSortFields.put("name", "Name");
        contactSortFields.put("company", "Company");
        contactSortFields.put("designation", "Job Title");
        contactSortFields.put("createdAt", "Created At");


        companySortFields = new LinkedHashMap<>();
        companySortFields.put("name", "Name");
        companySortFields.put("createdAt", "Created At");


        taskSortFields = new LinkedHashMap<>();
        taskSortFields.put("title", "Title");
        taskSortFields.put("type", "Type");
        taskSortFields.put("dueDate", "Due Date");
        taskSortFields.put("owner", "Owned By");
        taskSortFields.put("createdAt", "Created At");


        dealSortFields = new LinkedHashMap<>();
        dealSortFields.put("title", "Title");
        dealSortFields.put("owner", "Owned By");
        dealSortFields.put("estimatedCloseDate", "Estimated Closed Date");
        dealSortFields.put("createdAt", "Created At");
        dealSortFields.put("inActive_days", "Inactive Days");
        dealSortFields.put("winProbability", "Win Probability");
    }

    /**
     * Returns the stored map itself, so any change a caller makes shows up in later label lookups
     * too.
     */
    public Map<String, String> getContactSortFields() {
        return contactSortFields;
    }

    public Map<String, String> getCompanySortFields() {
        return companySortFields;
    }

    public Map<String, String> getTaskSortFields() {
        return taskSortFields;
    }

    public Map<String, String> getDealSortFields() {
        return dealSortFields;
    }

    /**
     * A null, unknown or empty-labelled key falls back to the label for "name". For example, "foo"
     * gives null, which becomes "Name", while "designation" gives "Job Title".
     */
    public String getContactLabel(String key) {
        String value = contactSortFields.get(key);
        if (value == null || value.equals("")) {
            value = contactSortFields.get("name");
        }
        return value;
    }

    public String getCompanyLabel(String key) {
        String value = companySortFields.get(key);
        if (value == null || value.equals("")) {
            value = companySortFields.get("name");
        }
        return value;
    }

    /**
     * Unknown task keys fall back to the label for "title", which is "Title".
     */
    public String getTaskLabel(String key) {
        String value = taskSortFields.get(key);
        if (value == null || value.equals("")) {
            value = taskSortFields.get("title");
        }
        return value;
    }

    /**
     * For example, "inActive_days" gives "Inactive Days", while an unknown key gives "Title".
     */
    public String getDealLabel(String key) {
        String value = dealSortFields.get(key);
        if (value == null || value.equals("")) {
            value = dealSortFields.get("title");
        }
        return value;
    }
}
