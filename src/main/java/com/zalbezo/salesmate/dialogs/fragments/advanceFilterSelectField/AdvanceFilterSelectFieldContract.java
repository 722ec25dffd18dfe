/*
 * Defines the view side of the field picker, a base view that can also be handed a list of form
 * fields to display.
 */
package com.zalbezo.salesmate.dialogs.fragments.advanceFilterSelectField;

import com.zalbezo.salesmate.emailextension.ComposeEmailBaseView;
import com.zalbezo.salesmate.webservices.models.FormField;

import java.util.List;

public interface AdvanceFilterSelectFieldContract {

    interface FieldListView extends ComposeEmailBaseView {

        void showFields(List<FormField> fields);
    }
}
