/*
 * Builds four ordered maps, for contacts, companies, activities and deals, from a sort key to its
 * display label. Each map starts with fixed entries. It then gains every date and date-time field
 * from the editable fields response saved in AppPreferences, leaving out deletedAt and deletedBy.
 * All of this runs once, in the constructor, on the first getInstance call, so later changes to
 * the saved response do not reach the maps. The label lookups fall back to the name or title label
 * when a key is unknown.
 */
package com.zalbezo.salesmate.dialogs.fragments.moduleListSorting;

import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.reqres.EditableFieldRes;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * Holds the sortable fields and their display labels for contacts, companies,
 * activities and deals. Date and date-time fields from the editable fields
 * response are added after the fixed ones.
 */
public class SortFieldLabels {

    /**
     * Created lazily by getInstance and never reset, so every caller shares the same four maps.
     */
    private static SortFieldLabels instance;
    private Map<String, String> contactLabels;
    private Map<String, String> companyLabels;
    private Map<String, String> activityLabels;
    private Map<String, String> dealLabels;
    /**
     * Field names dropped by filterVisibleFields before date fields are collected.
     */
    private List<String> hiddenFields = Arrays.asList("deletedAt", "deletedBy");

    private SortFieldLabels() {
        // LinkedHashMap keeps insertion order, so iteration gives the fixed entries first and the
        // date fields after them.
        contactLabels = new LinkedHashMap<>();
        contactLabels.put("name", "Name");
        contactLabels.put("company", "Company");
        contactLabels.put("designation", "Job Title");
        contactLabels.put("createdAt", "Created At");

        // When no response has been saved, every map holds only its fixed entries.
        EditableFieldRes editableFieldRes = AppPreferences.getInstance().getEditableFieldRes();
        if (editableFieldRes != null) {
            // A date field whose name matches a fixed key, such as createdAt, replaces that label
            // but keeps its original place, because put on an existing LinkedHashMap key does not
            // change the order.
            collectDateFields(filterVisibleFields(editableFieldRes.getContactFieldListAll()), contactLabels);
        }

        companyLabels = new LinkedHashMap<>();
        companyLabels.put("name", "Name");
        companyLabels.put("createdAt", "Created At");
        if (editableFieldRes != null) {
            collectDateFields(filterVisibleFields(editableFieldRes.getCompanyFieldListAll()), companyLabels);
        }

        activityLabels = new LinkedHashMap<>();
        activityLabels.put("title", "Title");
        activityLabels.put("type", "Type");
        activityLabels.put("dueDate", "Due Date");
        activityLabels.put("owner", "Owned By");
        activityLabels.put("createdAt", "Created At");
        if (editableFieldRes != null) {
            collectDateFields(filterVisibleFields(editableFieldRes.getActivityFieldListAll()), activityLabels);
        }

        dealLabels = new LinkedHashMap<>();
        dealLabels.put("title", "Title");
        dealLabels.put("owner", "Owned By");
        dealLabels.put("dealValue", "Value");
        dealLabels.put("estimatedCloseDate", "Estimated Closed Date");
        dealLabels.put("createdAt", "Created At");
        dealLabels.put("inActive_days", "Inactive Days");
        dealLabels.put("winProbability", "Win Probability");
        if (editableFieldRes != null) {
            collectDateFields(filterVisibleFields(editableFieldRes.getDealFieldListAll()), dealLabels);
        }
    }

    public static SortFieldLabels getInstance() {
        if (instance == null) {
            instance = new SortFieldLabels();
        }
        return instance;
    }

    private List<FormField> filterVisibleFields(List<FormField> allFields) {
        // toBlocking().first() waits for the single list that toList emits, so the filtered list
        // is complete and in input order when this method returns.
        return (List) Observable.from(allFields)
                .filter(new Func1() {
                    @Override
                    public Object call(Object o) {
                        FormField field = (FormField) o;
                        String fieldName = field.getFieldName();
                        return !hiddenFields.contains(fieldName);
                    }
                })
                .toList()
                .toBlocking()
                .first();
    }

    // Walks the fields only to put the date and date-time ones into the target map
    private void collectDateFields(List<FormField> fields, final Map<String, String> targetMap) {
        // Building and blocking on the list is what subscribes to the Observable. Without it the
        // map callback would never run and nothing would be added to targetMap.
        Observable.from(fields)
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        FormField field = (FormField) o;
                        if (field.getDataType() == FieldDataType.DATE
                                || field.getDataType() == FieldDataType.DATE_TIME) {
                            String fieldName = field.getFieldName();
                            String displayName = field.getDisplayName();
                            targetMap.put(fieldName, displayName);
                        }
                        // The emitted values are ignored; only the put above matters.
                        return null;
                    }
                })
                .toList()
                .toBlocking()
                .first();
    }

    /**
     * These getters return the live maps, so any change a caller makes alters the shared instance
     * for everyone.
     */
    public Map<String, String> getContactLabels() {
        return contactLabels;
    }

    public Map<String, String> getCompanyLabels() {
        return companyLabels;
    }

    public Map<String, String> getActivityLabels() {
        return activityLabels;
    }

    public Map<String, String> getDealLabels() {
        return dealLabels;
    }

    public String getContactLabel(String key) {
        String label = contactLabels.get(key);
        // For example, getContactLabel("unknownKey") returns "Name". A key mapped to an empty
        // label also falls back.
        return (label == null || label.equals("")) ? contactLabels.get("name") : label;
    }

    public String getCompanyLabel(String key) {
        String label = companyLabels.get(key);
        return (label == null || label.equals("")) ? companyLabels.get("name") : label;
    }

    public String getActivityLabel(String key) {
        String label = activityLabels.get(key);
        // Activities and deals fall back to the "title" label because their maps have no "name"
        // entry.
        return (label == null || label.equals("")) ? activityLabels.get("title") : label;
    }

    public String getDealLabel(String key) {
        String label = dealLabels.get(key);
        return (label == null || label.equals("")) ? dealLabels.get("title") : label;
    }
}
