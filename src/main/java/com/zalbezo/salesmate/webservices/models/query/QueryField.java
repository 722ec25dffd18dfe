package com.zalbezo.salesmate.webservices.models.query;

/**
 * The field a rule tests, written to JSON as {"fieldName": ...}.
 */
public class QueryField
{
    private String fieldName;

    public QueryField()
    {
    }

    public QueryField(String fieldName)
    {
        this.fieldName = fieldName;
    }

    public String getFieldName()
    {
        return fieldName;
    }

    public void setFieldName(String fieldName)
    {
        this.fieldName = fieldName;
    }
}
