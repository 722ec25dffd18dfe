/*
 * Base class for form validators. Subclasses implement validate against a widget, and the message
 * is mutable so that a subclass can change the error text callers read after a failure.
 */
package com.zalbezo.salesmate.dynaform.validators;

import com.zalbezo.salesmate.dynaform.widgets.FormWidget;

public abstract class Validator2 {
    private String message;

    public Validator2(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    abstract public boolean validate(FormWidget widget);

    public void setMessage(String message) {
        this.message = message;
    }
}
