/*
 * Accepts every value, since both branches return true; it exists only to carry a message where a
 * validator is expected.
 */
package com.zalbezo.salesmate.dynaform.validators;

import com.zalbezo.salesmate.dynaform.widgets.FormWidget;

public class NoOpValidator extends Validator2 {

    public NoOpValidator(String message) {
        super(message);
    }

    @Override
    public boolean validate(FormWidget widget) {
        if (widget.serialize().trim().equals("")) {
            return true;
        }
        return true;
    }
}
