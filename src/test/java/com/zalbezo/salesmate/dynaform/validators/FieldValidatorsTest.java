/*
 * Builds one REditText for a given field type outside any form and runs its validators in order on
 * sample text, asserting on the first failure message. field sets up the FormField and the widget;
 * firstError sets the text and walks the widget's validator list.
 */
package com.zalbezo.salesmate.dynaform.validators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.ContextThemeWrapper;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.dynaform.widgets.FormWidget;
import com.zalbezo.salesmate.dynaform.widgets.REditText;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.ValueField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The checks of a record's text fields before it is saved (the add and edit forms of contacts,
 * companies, deals and tasks): the validators that REditText gives each field type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FieldValidatorsTest {

    /**
     * Amount allows 5 whole digits and 2 places. "12345.67" passes, while "123456" has six whole
     * digits and "1.234" has three places, each failing with its own message.
     */
    @Test
    public void decimalFieldLimitsWholeDigitsAndPlaces() {
        REditText field = field(FieldDataType.DECIMAL, "Amount", 5, 2);
        assertNull(firstError(field, "12345.67"));
        assertNull("blank is left to the required check", firstError(field, " "));
        assertEquals("Enter a whole number with up to 5 digits.", firstError(field, "123456"));
        assertEquals("Enter a number with up to 5 digits and 2 decimal places.", firstError(field, "1.234"));
    }

    /**
     * The display name goes into each message, as in "Please enter a valid Probability.". 100 is
     * accepted as a percentage, and percentages and integers reject fractions and inner spaces.
     */
    @Test
    public void emailUrlPercentageAndIntegerFields() {
        REditText email = field(FieldDataType.EMAIL, "Email", 100, 0);
        // Spaces around the address still pass.
        assertNull(firstError(email, " ann@acme.com "));
        assertEquals("Please enter a valid Email.", firstError(email, "ann@"));

        REditText url = field(FieldDataType.URL, "Website", 100, 0);
        assertNull("a URL without a scheme is taken as http", firstError(url, "acme.com/about"));
        assertEquals("Please enter a valid Website.", firstError(url, "acme com"));

        REditText percent = field(FieldDataType.PERCENTAGE, "Probability", 5, 0);
        assertNull(firstError(percent, "100"));
        assertEquals("Please enter a valid Probability.", firstError(percent, "101"));
        assertEquals("Please enter a valid Probability.", firstError(percent, "12.5"));

        REditText count = field(FieldDataType.INTEGER, "Seats", 9, 0);
        assertNull(firstError(count, "42"));
        assertEquals("Please enter a valid Seats.", firstError(count, "4 2"));
    }

    /** An edit field of the record form, set up as the form does when the field shows. */
    private static REditText field(FieldDataType type, String name, int maxLength, int places) {
        // The field name is the lower-cased display name, and maxLength and places set the decimal
        // limits checked above.
        FormField formField = new FormField();
        formField.setFieldName(name.toLowerCase());
        formField.setDisplayName(name);
        formField.setDataType(type);
        formField.setMaxLength(maxLength);
        formField.setDecimalPlaces(places);
        REditText widget = new REditText(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme), formField);
        // The listener ignores both callbacks; only the validators are read.
        widget.setListener(new FormWidget.WidgetListener() {
            @Override
            public void onValueChanged(FormWidget source, boolean hasOptions) {
            }

            @Override
            public void onInteraction() {
            }
        });
        widget.onFocusChanged();
        return widget;
    }

    /** The message of the first validator that fails, as DynamicForm.validate shows it, or null. */
    private static String firstError(REditText widget, String text) {
        // Each call replaces the widget's value, so one widget checks several texts in turn.
        widget.setTextValue(ValueField.create(text));
        // Validators run in getItems order and the first failure's message is returned. For the
        // decimal field, " " passes every validator and gives null.
        for (Validator2 validator : widget.getItems()) {
            if (!validator.validate(widget)) {
                return validator.getMessage();
            }
        }
        return null;
    }
}
