/*
 * Fails when the serialized value is empty after trimming, so whitespace-only input counts as
 * missing; any other value passes.
 */
package com.zalbezo.salesmate.dynaform.validators;

import com.zalbezo.salesmate.dynaform.widgets.FormWidget;

public class RequiredValidator extends Validator2 {

    public RequiredValidator(String message) {
        super(message);
    }

    @Override
    public boolean validate(FormWidget widget) {
        String value = widget.serialize().trim();
        if (value.isEmpty() || value.length() <= 0) {
            return false;
        }
        return true;
    }
}
