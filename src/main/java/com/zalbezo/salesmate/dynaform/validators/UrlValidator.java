package com.zalbezo.salesmate.dynaform.validators;

import com.zalbezo.salesmate.dynaform.widgets.FormWidget;

public class UrlValidator extends Validator2 {

    public UrlValidator(String message) {
        super(message);
    }

    @Override
    public boolean validate(FormWidget widget) {
        String value = widget.serialize();
        if (value.equals("")) {
            return true;
        }

        if (!value.startsWith("http://") && !value.startsWith("https://")) {
            value = "http://" + value;
        }

        org.apache.commons.validator.routines.UrlValidator urlValidator = org.apache.commons.validator.routines.UrlValidator.getInstance();
        return urlValidator.isValid(value);
    }

}
