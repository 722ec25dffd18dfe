/*
 * Serializable value holder pairing a form field and a condition with the value shown to the user,
 * the value sent, and a display form of the condition; all five are fixed by the constructor and
 * only read afterwards.
 */
package com.zalbezo.salesmate.webservices.models.query;

import com.zalbezo.salesmate.webservices.models.FieldOptionCondition;
import com.zalbezo.salesmate.webservices.models.FormField;

import java.io.Serializable;

public class QueryRule implements Serializable
{

    private FieldOptionCondition condition;
    private String valueToShow;
    private String valueToSend;
    private String conditionForDisplay;
    private FormField formField;

    /**
     * Argument order differs from field order: the display condition comes before the form field,
     * and the shown value comes before the sent one.
     */
    public QueryRule(FieldOptionCondition condition, String conditionForDisplay, FormField formField, String valueToShow, String valueToSend)
    {
        this.condition = condition;
        this.valueToShow = valueToShow;
        this.valueToSend = valueToSend;
        this.conditionForDisplay = conditionForDisplay;
        this.formField = formField;
    }

    public String getValueToSend()
    {
        return valueToSend;
    }

    public String getValueToShow()
    {
        return valueToShow;
    }

    public FieldOptionCondition getCondition()
    {
        return condition;
    }

    public FormField getFormField()
    {
        return formField;
    }

    public String getConditionForDisplay()
    {
        return conditionForDisplay;
    }
}
