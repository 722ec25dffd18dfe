/*
 * Lets blank input pass; otherwise the trimmed serialized value must consist entirely of one or
 * more ASCII digits, so "-5" and "1.0" fail.
 */
package com.zalbezo.salesmate.dynaform.validators;

import com.zalbezo.salesmate.dynaform.widgets.FormWidget;

import org.apache.commons.validator.routines.RegexValidator;

public class DigitsValidator extends Validator2 {

    public DigitsValidator(String message) {
        super(message);
    }

    @Override
    public boolean validate(FormWidget widget) {
        String value = widget.serialize().trim();
        if (value.equals("")) {
            return true;
        }
        RegexValidator intValidator = new RegexValidator("[0-9]+");
        return intValidator.isValid(value);

    }

}
