/*
 * Lets blank input pass; otherwise checks the trimmed value with the Apache Commons email
 * validator, set up so that local-only addresses are not allowed.
 */
package com.zalbezo.salesmate.dynaform.validators;

import com.zalbezo.salesmate.dynaform.widgets.FormWidget;

public class EmailValidator extends Validator2 {

    public EmailValidator(String message) {
        super(message);
    }

    @Override
    public boolean validate(FormWidget widget) {
        String value = widget.serialize().trim();
        if (value.equals("")) {
            return true;
        }
        return org.apache.commons.validator.routines.EmailValidator.getInstance(false, true).isValid(value);
    }
}
