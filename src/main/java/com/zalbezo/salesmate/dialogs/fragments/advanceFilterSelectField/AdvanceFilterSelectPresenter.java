/*
 * Stores a module id and a list of form fields, then sends the view either the whole list or the
 * fields whose names match a search text. setFieldsAndShow must be called first, because
 * filterFields and showAllFields both read the list it stores.
 */
package com.zalbezo.salesmate.dialogs.fragments.advanceFilterSelectField;

import com.zalbezo.salesmate.fragments.dashboard.BasePresenter;
import com.zalbezo.salesmate.webservices.models.FormField;

import java.util.List;

import rx.functions.Func1;
import rx.Observable;

public class AdvanceFilterSelectPresenter extends BasePresenter<AdvanceFilterSelectContract.AdvanceFilterSelectView> {

    private List<FormField> fields;
    private String moduleId;


    public AdvanceFilterSelectPresenter(AdvanceFilterSelectContract.AdvanceFilterSelectView view) {
        super(view);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }



    public void setFieldsAndShow(String moduleId, List<FormField> fields) {
        this.moduleId = moduleId;
        this.fields = fields;
        view.showFields(fields);
    }

    public void filterFields(final String text) {
        if (!text.equals("")) {
            // Filtering runs synchronously: toBlocking().first() waits for the collected list. The
            // result keeps the source order and leaves the stored list unchanged.
            List<FormField> newList = Observable.from(fields)
                    .filter(new Func1<FormField, Boolean>() {
                        @Override
                        public Boolean call(FormField field) {
                            // The match ignores case and searches the trimmed display name for the
                            // text anywhere inside it. For example, "Ema" matches "  Email ",
                            // since it becomes "ema" inside "email".
                            if (field.getDisplayName().trim().toLowerCase().contains(text.toLowerCase())) {
                                return true;
                            }
                            return false;
                        }
                    })
                    .toList()
                    .toBlocking()
                    .first();
            view.showFields(newList);
        } else {
            view.showFields(fields);
        }
    }

    public void showAllFields() {
        view.showFields(fields);
    }

}
