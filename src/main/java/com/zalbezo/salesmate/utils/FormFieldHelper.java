/*
 * Looks up and prepares CRM form fields from the editable-field data held in AppPreferences.
 * getFieldsForModule picks a field list by matching a module id against the Contact, Company, Deal
 * and Task modules. The phone and email helpers filter that list by data type and can join the
 * matching field names into a comma-separated string. buildFieldMap attaches stored values to a
 * form's fields, and removeFieldsByType trims a list in place. The single instance is created on
 * the first getInstance call and holds no state.
 */
package com.zalbezo.salesmate.utils;

import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.ValueField;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class FormFieldHelper {

    private static FormFieldHelper instance;

    public static FormFieldHelper getInstance() {
        if (instance == null)
            instance = new FormFieldHelper();
        return instance;
    }

    private FormFieldHelper() {

    }

    /**
     * Skips system fields and attaches each remaining field's value from valueMap by field name,
     * or an empty ValueField when none is stored. This changes the passed FormField objects
     * themselves. The LinkedHashMap keeps list order, and if two fields share a name, the later
     * one replaces the earlier but keeps the earlier position.
     */
    public Map<String, FormField> buildFieldMap(List<FormField> fields, Map<String, ValueField> valueMap) {
        Map<String, FormField> tempFieldMap = new LinkedHashMap<>();
        for (int i = 0; i < fields.size(); i++) {
            FormField field = fields.get(i);
            if (field.isSystem())
                continue;

            ValueField valueField = valueMap.get(field.getFieldName());
            if (valueField != null) {
                field.setValueField(valueField);
            } else {
                field.setValueField(new ValueField());
            }
            tempFieldMap.put(field.getFieldName(), field);
        }
        return tempFieldMap;
    }

    /**
     * Removes from the given list itself and returns that same list.
     */
    public List<FormField> removeFieldsByType(List<FormField> fields, List<FieldDataType> fieldTypes) {
        for (int i = 0; i < fields.size(); i++) {
            FormField field = fields.get(i);
            if (fieldTypes.contains(field.getDataType())) {
                fields.remove(i);
                // remove shifts the next element into index i, so i is stepped back to check it.
                // Without this, the second of two matching fields in a row would be left in place.
                i--;
            }
        }
        return fields;
    }

    /**
     * Returns the list AppPreferences gives for the module whose id matches, or null when the id
     * matches none of the four modules.
     */
    public List<FormField> getFieldsForModule(String moduleId) {
        // get All Module of CRM Application
        Module mContact = AppPreferences.getInstance().getModuleByName("Contact");
        Module mCompany = AppPreferences.getInstance().getModuleByName("Company");
        Module mDeal = AppPreferences.getInstance().getModuleByName("Deal");
        Module mActivity = AppPreferences.getInstance().getModuleByName("Task");

        if (moduleId.equals(mContact.getId())) {
            return AppPreferences.getInstance().getEditableFieldRes().getContactFieldList();
        } else if (moduleId.equals(mCompany.getId())) {
            return AppPreferences.getInstance().getEditableFieldRes().getCompanyFieldList();
        } else if (moduleId.equals(mDeal.getId())) {
            return AppPreferences.getInstance().getEditableFieldRes().getDealFieldList();
        } else if (moduleId.equals(mActivity.getId())) {
            return AppPreferences.getInstance().getEditableFieldRes().getActivityFieldList();
        } else return null;
    }

    /**
     * Never returns null, because an unknown module gives an empty list.
     */
    public List<FormField> getPhoneFields(String moduleId) {
        List<FormField> fields = getFieldsForModule(moduleId);
        if (fields != null)
            return filterPhoneFields(fields);
        else return new ArrayList<>();
    }

    public List<FormField> getEmailFields(String moduleId) {
        List<FormField> fields = getFieldsForModule(moduleId);
        if (fields != null)
            return filterEmailFields(fields);
        else return new ArrayList<>();
    }

    private List<FormField> filterPhoneFields(List<FormField> fields) {
        if (fields != null) {
            // RxJava runs this filter synchronously. toList collects the PHONE and MOBILE fields
            // into one list, and toBlocking().first() returns it, an empty list when none match.
            return (List<FormField>) Observable.from(fields).filter(new rx.functions.Func1() {
                @Override
                public Object call(Object o) {
                    FormField field = (FormField) o;
                    return field.getDataType() == FieldDataType.PHONE || field.getDataType() == FieldDataType.MOBILE;
                }
            }).toList().toBlocking().first();
        } else return new ArrayList<>();
    }

    private List<FormField> filterEmailFields(List<FormField> fields) {
        if (fields != null) {
            return (List<FormField>) Observable.from(fields).filter(new rx.functions.Func1() {
                @Override
                public Object call(Object o) {
                    FormField field = (FormField) o;
                    return field.getDataType() == FieldDataType.EMAIL;
                }
            }).toList().toBlocking().first();
        } else return new ArrayList<>();
    }

    /**
     * Passes its argument on as the module id and joins the phone field names with commas,
     * dropping the trailing one. Fields named phone and mobile give "phone,mobile", and a module
     * with none gives "".
     */
    public String getPhoneFieldNames(String moduleName) {
        List<FormField> phoneFieldList = getPhoneFields(moduleName);
        if (phoneFieldList != null) {
            StringBuilder phoneNames = new StringBuilder();
            for (FormField field : phoneFieldList) {
                phoneNames.append(field.getFieldName()).append(",");
            }
            String phoneNamesStr = phoneNames.toString();
            if (phoneNamesStr.endsWith(","))
                phoneNamesStr = phoneNamesStr.substring(0, phoneNamesStr.length() - 1);

            return phoneNamesStr;
        } else
            return "";
    }

    /**
     * Works like getPhoneFieldNames, but for EMAIL fields.
     */
    public String getEmailFieldNames(String moduleName) {
        List<FormField> emailFieldList = getEmailFields(moduleName);
        if (emailFieldList != null) {
            StringBuilder emailNames = new StringBuilder();
            for (FormField field : emailFieldList) {
                emailNames.append(field.getFieldName()).append(",");
            }
            String emailFieldNames = emailNames.toString();
            if (emailFieldNames.endsWith(",")) {
                emailFieldNames = emailFieldNames.substring(0, emailFieldNames.length() - 1);
            }
            return emailFieldNames;
        } else
            return "";
    }

    /**
     * Matches the pipeline key on its own or under the deal and activity.relatedTo prefixes,
     * ignoring case.
     */
    public static boolean isPipelineField(String field) {
        return field.equalsIgnoreCase("pipeline") || field.equalsIgnoreCase("deal.pipeline") || field.equalsIgnoreCase("activity.relatedTo.pipeline");
    }

    /**
     * Takes a module name, not an id, matched ignoring case, and looks fieldName up in the map
     * AppPreferences holds for that module. An unknown module or field gives null.
     */
    public static FormField getFieldFor(String moduleName, String fieldName) {
        if (moduleName.equalsIgnoreCase("contact"))
            return AppPreferences.getInstance().getEditableFieldRes().getContactFieldMapAll().get(fieldName);
        else if (moduleName.equalsIgnoreCase("company"))
            return AppPreferences.getInstance().getEditableFieldRes().getCompanyFieldMapAll().get(fieldName);
        else if (moduleName.equalsIgnoreCase("activity"))
            return AppPreferences.getInstance().getEditableFieldRes().getActivityFieldMapAll().get(fieldName);
        else if (moduleName.equalsIgnoreCase("deal"))
            return AppPreferences.getInstance().getEditableFieldRes().getDealFieldMapAll().get(fieldName);
        else
            return null;
    }
}
