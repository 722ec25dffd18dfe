/*
 * Keeps a module's field list, without the deletedAt and deletedBy fields, and pushes either that
 * list or a search-filtered subset to the view. setModuleFields has to run first, because
 * filterFields and resetFields read the list it stores.
 */
package com.zalbezo.salesmate.dialogs.fragments.advanceFilterSelectField;

import com.zalbezo.salesmate.fragments.dashboard.BasePresenter;
import com.zalbezo.salesmate.webservices.models.FormField;

import java.util.Arrays;
import java.util.List;

import rx.functions.Func1;
import rx.Observable;

public class AdvanceFilterSelectFieldPresenter extends BasePresenter<AdvanceFilterSelectFieldContract.FieldListView> {

    private List<FormField> fields;
    /**
     * Exact, case-sensitive field names; the display name is not checked here.
     */
    private List<String> excludedFieldNames = Arrays.asList("deletedAt", "deletedBy");
    private String moduleId;

    public AdvanceFilterSelectFieldPresenter(AdvanceFilterSelectFieldContract.FieldListView view) {
        super(view);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    public void setModuleFields(final String moduleId, List<FormField> fields) {
        this.moduleId = moduleId;
        this.fields = Observable.from(fields).filter(new Func1<FormField, Boolean>() {
            @Override
            public Boolean call(FormField formField) {
                String fieldName = formField.getFieldName();
                if (excludedFieldNames.contains(fieldName)) {
                    return false;
                }
                return true;
            }
        }).toList().toBlocking().first();
        view.showFields(this.fields);
    }

    public void filterFields(final String query) {
        // An empty query skips filtering and shows the full stored list, just as resetFields does.
        if (!query.equals("")) {
            final List<FormField> filteredFields = Observable.from(fields).filter(new Func1<FormField, Boolean>() {
                @Override
                public Boolean call(FormField formField) {
                    // Case-insensitive substring match on the trimmed display name. For example,
                    // query "Own" matches "  Owner Name " because "owner name" contains "own". The
                    // query itself is not trimmed, so "own " with a trailing space does not match
                    // "owner".
                    String displayName = formField.getDisplayName().trim().toLowerCase();
                    if (displayName.contains(query.toLowerCase())) {
                        return true;
                    }
                    return false;
                }
            }).toList().toBlocking().first();
            view.showFields(filteredFields);
        } else {
            view.showFields(fields);
        }
    }

    public void resetFields() {
        view.showFields(fields);
    }
}
