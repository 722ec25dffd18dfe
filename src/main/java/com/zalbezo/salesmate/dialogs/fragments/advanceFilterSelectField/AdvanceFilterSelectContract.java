/*
 * Declares what a field-picker screen must implement: an EmailView that can be handed a list of
 * form fields to display.
 */
package com.zalbezo.salesmate.dialogs.fragments.advanceFilterSelectField;

import com.zalbezo.salesmate.emailextension.EmailView;
import com.zalbezo.salesmate.webservices.models.FormField;

import java.util.List;

public interface AdvanceFilterSelectContract {
    interface AdvanceFilterSelectView extends EmailView {

        void showFields(List<FormField> selected);
    }
}
