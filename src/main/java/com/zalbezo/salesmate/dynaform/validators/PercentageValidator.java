/*
 * Lets blank input pass; otherwise the trimmed value must parse as an int from 0 to 100 inclusive,
 * so "50" passes while "101", "-1" and "12.5" fail.
 */
package com.zalbezo.salesmate.dynaform.validators;

import com.zalbezo.salesmate.dynaform.widgets.FormWidget;

public class PercentageValidator extends Validator2 {

    public PercentageValidator(String message) {
        super(message);
    }

    @Override
    public boolean validate(FormWidget widget) {
        String value = widget.serialize();
        if (value.trim().equals("")) {
            return true;
        }
        try {
            int perc = Integer.parseInt(value.trim());
            if (perc >= 0 && perc <= 100) {
                return true;
            }
        } catch (Exception ex) {
            return false;
        }
        return false;
    }
}
