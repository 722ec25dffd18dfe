package com.zalbezo.salesmate.dynaform.validators;

import com.zalbezo.salesmate.dynaform.widgets.FormWidget;

import commons.validator.routines.k;

public class DigitsValidator extends Validator2 {

    public DigitsValidator(String message) {
        super(message);
    }

    /**
     * Blank input passes. Otherwise the trimmed value is checked against [0-9]+, which has no
     * sign, separator or decimal point.
     */
    @Override
    public boolean validate(FormWidget widget) {
        String value = widget.serialize().trim();
        if (value.equals("")) {
            return true;
        }
        k intValidator = new k("[0-9]+");
        return intValidator.a(value);

    }

}
