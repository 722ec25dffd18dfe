/*
 * Checks that blank or numeric input fits a digit budget and records which error message applies.
 * Values with a dot must match digits.digits, and all other values must match digits alone. The
 * shared message is overwritten only when validation fails, so getMessage reflects the most recent
 * failure.
 */
package com.zalbezo.salesmate.dynaform.validators;

import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dynaform.widgets.FormWidget;

import org.apache.commons.validator.routines.RegexValidator;

import java.util.Locale;

public class NumericRangeValidator extends Validator2 {

    private String integerMessage = "";
    private String decimalMessage = "";
    private int maxIntegerDigits;
    private int maxDecimalDigits;

    /**
     * The base message starts as integerMessage; validate may switch it to decimalMessage.
     */
    public NumericRangeValidator(int maxDigits, int maxDecimalDigits, String integerMessage, String decimalMessage) {
        super(integerMessage);
        this.maxIntegerDigits = maxDigits;
        this.maxDecimalDigits = maxDecimalDigits;
        this.integerMessage = integerMessage;
        this.decimalMessage = decimalMessage;
    }

    @Override
    public boolean validate(FormWidget widget) {
        String value = widget.serialize().trim();
        if (value.equals("")) {
            return true;
        }
        // Locale.ROOT keeps the formatted counts in ASCII digits. With a maximum of 3 integer
        // digits and 2 decimal digits, "123.45" passes, "1234" fails with integerMessage, and
        // "1.234" or ".5" fail with decimalMessage.
        String integerPattern = String.format(Locale.ROOT, "[0-9]{1,%d}", maxIntegerDigits);
        String digitalPattern = String.format(Locale.ROOT, "[0-9]{1,%d}\\.[0-9]{1,%d}", maxIntegerDigits, maxDecimalDigits);

        RegexValidator integerValidator = new RegexValidator(integerPattern);
        RegexValidator decimalValidator = new RegexValidator(digitalPattern);

        if (value.contains(".")) {
            if (!decimalValidator.isValid(value)) {
                setMessage(decimalMessage);
                return false;
            }
        } else {
            if (!integerValidator.isValid(value)) {
                setMessage(integerMessage);
                return false;
            }
        }
        return true;
    }
}
