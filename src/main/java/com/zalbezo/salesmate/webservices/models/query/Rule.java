/*
 * Describes one query rule: a condition name, a field, a value with its type, and a module name,
 * or else a raw query string or a nested Group. Each constructor fills a different subset, so
 * unset fields keep their defaults: empty strings, STRING type, and null field and group.
 */
package com.zalbezo.salesmate.webservices.models.query;

import com.google.gson.annotations.SerializedName;

public class Rule
{
    /**
     * Condition names meant for the condition field; they are stored as plain strings, so any
     * other string is accepted too.
     */
    public static final String CONTAINS = "CONTAINS";
    public static final String IS = "IS";
    public static final String EQUALS = "EQUALS";
    public static final String BETWEEN = "BETWEEN";
    public static final String IS_AFTER = "IS_AFTER";
    public static final String IS_BEFORE = "IS_BEFORE";
    public static final String TODAY = "TODAY";
    public static final String TOMORROW = "TOMORROW";
    public static final String TOMORROW_ONWARDS = "TOMORROW_ONWARDS";
    public static final String EMPTY = "EMPTY";
    public static final String NOT_EMPTY = "NOT_EMPTY";

    private String condition = "";
    private ValueType valueType = ValueType.STRING;
    private String ruleQuery = "";

    /**
     * The string value and the object value share the JSON key data; the String constructors fill
     * value while the Object constructors fill valueObj.
     */
    @SerializedName("data")
    private String value = "";

    @SerializedName("data")
    private Object valueObj = "";

    @SerializedName("moduleName")
    private String moduleName = "";

    /**
     * Null unless setField or a constructor taking a field name set it; each of those constructors
     * wraps the name in a new QueryField.
     */
    private QueryField field;

    /**
     * Set only by the Group constructor or setGroup, which lets a rule hold a nested group of
     * rules.
     */
    private Group group;

    public ValueType getValueType()
    {
        return valueType;
    }

    public void setValueType(ValueType valueType)
    {
        this.valueType = valueType;
    }

    public Object getValueObj()
    {
        return valueObj;
    }

    public void setValueObj(Object valueObj)
    {
        this.valueObj = valueObj;
    }

    public String getModuleName()
    {
        return moduleName;
    }

    public void setModuleName(String moduleName)
    {
        this.moduleName = moduleName;
    }

    /**
     * Tags how the value should be read; it stays STRING when the three-argument String
     * constructor is used.
     */
    public enum ValueType
    {
        STRING, INTEGER, JSONOBJECT, JSONARRAY, BOOL, DATE;
    }

    public String getRuleQuery()
    {
        return ruleQuery;
    }

    public Rule()
    {
    }

    public Rule(Group group)
    {
        this.group = group;
    }

    /**
     * Sets only the raw query string; condition, field and value keep their defaults.
     */
    public Rule(String ruleQuery)
    {
        this.ruleQuery = ruleQuery;
    }

    public Rule(String condition, String fieldName, Object valueObj, ValueType valueType)
    {
        this.condition = condition;
        this.valueObj = valueObj;
        this.valueType = valueType;
        this.field = new QueryField(fieldName);
    }

    public Rule(String condition, String fieldName, Object valueObj, ValueType valueType, String moduleName)
    {
        this.condition = condition;
        this.valueObj = valueObj;
        this.valueType = valueType;
        this.field = new QueryField(fieldName);
        this.moduleName = moduleName;
    }

    public Rule(String condition, String fieldName, String value)
    {
        this.condition = condition;
        this.field = new QueryField(fieldName);
        this.value = value;
    }

    public Rule(String condition, String fieldName, String value, ValueType valueType)
    {
        this.condition = condition;
        this.value = value;
        this.valueType = valueType;
        this.field = new QueryField(fieldName);
    }

    public Rule(String condition, String fieldName, String value, ValueType valueType, String moduleName)
    {
        this.condition = condition;
        this.value = value;
        this.valueType = valueType;
        this.field = new QueryField(fieldName);
        this.moduleName = moduleName;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public String getCondition()
    {
        return condition;
    }

    public void setCondition(String condition)
    {
        this.condition = condition;
    }

    public QueryField getField()
    {
        return field;
    }

    public void setField(QueryField field)
    {
        this.field = field;
    }

    public Group getGroup()
    {
        return group;
    }

    public void setGroup(Group group)
    {
        this.group = group;
    }
}
