/*
 * Declares the hooks a dynamic form reports to: form readiness, a value picked in a searchable
 * select, a chosen look-up entry, a validity query by name, and error or warning messages to show.
 */
package com.zalbezo.salesmate.dynaform;

import com.zalbezo.salesmate.dynaform.widgets.RSearchableSelect;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.LookUpEntry;
import com.zalbezo.salesmate.webservices.models.ValueField;

public interface FormCallback {

    void onFormReady();

    void onSearchableValueSelected(RSearchableSelect searchableSelect, ValueField selectedValue);

    void onLookUpEntrySelected(FormField formField, LookUpEntry lookUpEntry);

    boolean isValid(String name);

    void showError(String message);

    void showWarning(String message);
}
