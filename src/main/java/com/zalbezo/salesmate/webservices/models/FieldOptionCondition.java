/*
 * Lists the filter conditions offered for form fields. Each constant carries the string the
 * condition is known by, and the class maps between those strings, display labels and the
 * conditions allowed for a FieldDataType. findEnumFromValue turns a stored string back into a
 * constant, getTitle gives the label shown to the user, and getQueryOptionsForFormFieldType
 * chooses the conditions for each field type. Separate constants exist for text, integer and date
 * fields because the same idea uses a different string in each group, such as EQUALS, = and IS.
 */
package com.zalbezo.salesmate.webservices.models;

import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum FieldOptionCondition { // TextOptions

    IS("EQUALS"),
    IS_NOT("NOT_EQUALS"),
    IS_UNKNOWN("EMPTY"),
    HAS_ANY_VALUE("NOT_EMPTY"),

    BELONGS_TO_TEAM("BELONGS_TO_TEAM"),

    IS_INT("="),            // IntegerOptions
    IS_NOT_INT("<>"),
    GREATER_THAN(">"),
    LESS_THAN("<"),

    IS_DATE("IS"),          // DateOptions
    IS_NOT_DATE("IS_NOT"),
    BEFORE("IS_BEFORE"),
    AFTER("IS_AFTER"),
    TODAY("TODAY"),
    TOMORROW("TOMORROW"),
    YESTERDAY("YESTERDAY"),
    THIS_MONTH("CURRENT_MONTH"),
    LAST_MONTH("LAST_MONTH"),
    THIS_WEEK("CURRENT_WEEK"),
    LAST_WEEK("LAST_WEEK"),
    MORE_THAN("MORE_THAN"),
    EXACTLY("EXACTLY"),
    LESS_THAN_DATE("LESS_THAN"),

    TRUE("true"),           // BooleanOptions
    FALSE("false"),

    CONTAINS("CONTAINS"),
    DOES_NOT_CONTAINS("DOES_NOT_CONTAINS"),
    STARTS_WITH("STARTS_WITH"),
    ENDS_WITH("ENDS_WITH"),

    BETWEEN("BETWEEN"),

    OTHER("OTHER");

    /**
     * The string values are all distinct, so each one maps back to exactly one constant. The field
     * is public and not final, so assigning to it changes the lookups for the whole program.
     */
    public String value;

    FieldOptionCondition(String iValue) {
        this.value = iValue;
    }

    /**
     * Walks the constants in declaration order and returns the first whose value matches ignoring
     * case. For example, "is" gives IS_DATE, because IS carries "EQUALS", and "less_than" gives
     * LESS_THAN_DATE, because LESS_THAN carries "<". A null or unknown string matches nothing and
     * returns OTHER.
     */
    public static FieldOptionCondition findEnumFromValue(String value) {
        for (FieldOptionCondition option : FieldOptionCondition.values()) {
            if (option.value.equalsIgnoreCase(value))
                return option;
        }
        return FieldOptionCondition.OTHER;
    }

    /**
     * Several constants share one label; for example, IS, IS_DATE and IS_INT all give "is". OTHER
     * has no case and returns "". A null option throws NullPointerException from the switch.
     */
    public static String getTitle(FieldOptionCondition option) {
        switch (option) {
            case IS:
            case IS_DATE:
            case IS_INT:
                return "is";
            case IS_NOT:
            case IS_NOT_DATE:
            case IS_NOT_INT:
                return "is not";
            case CONTAINS:
                return "contains";
            case DOES_NOT_CONTAINS:
                return "does not contains";
            case STARTS_WITH:
                return "starts with";
            case ENDS_WITH:
                return "ends with";
            case IS_UNKNOWN:
                return "is unknown";
            case HAS_ANY_VALUE:
                return "has any value";
            case BETWEEN:
                return "between";
            case GREATER_THAN:
                return "greater than";
            case LESS_THAN:
            case LESS_THAN_DATE:
                return "less than";
            case TRUE:
                return "is true";
            case FALSE:
                return "is false";
            case BEFORE:
                return "before";
            case AFTER:
                return "after";
            case TODAY:
                return "today";
            case TOMORROW:
                return "tomorrow";
            case YESTERDAY:
                return "yesterday";
            case THIS_MONTH:
                return "this month";
            case LAST_MONTH:
                return "last month";
            case THIS_WEEK:
                return "this week";
            case LAST_WEEK:
                return "last week";
            case MORE_THAN:
                return "more than";
            case EXACTLY:
                return "exactly";
            case BELONGS_TO_TEAM:
                return "User belongs to";
        }
        return "";
    }

    /**
     * Matched types get a fixed-size list from Arrays.asList, on which add or remove throws
     * UnsupportedOperationException. Any type without a case gets the empty, changeable ArrayList
     * made first. BETWEEN and BELONGS_TO_TEAM appear in no list, so this method never offers them.
     * A null type throws NullPointerException from the switch.
     */
    public static List<FieldOptionCondition> getQueryOptionsForFormFieldType(FieldDataType type) {
        List<FieldOptionCondition> result = new ArrayList<>();
        switch (type) {
            case TEXT:
            case EMAIL:
            case URL:
            case MOBILE:
            case PHONE:
            case NAME:
            case CONTACT_SINGLE_LOOKUP:
            case COMPANY_SINGLE_LOOKUP:
                result = Arrays.asList(IS, IS_NOT, CONTAINS, DOES_NOT_CONTAINS, STARTS_WITH, ENDS_WITH, IS_UNKNOWN, HAS_ANY_VALUE);
                break;

            case INTEGER:
            case BIG_INTEGER:
            case CURRENCY:
            case PERCENTAGE:
            case DECIMAL:
                result = Arrays.asList(IS_INT, IS_NOT_INT, GREATER_THAN, LESS_THAN, IS_UNKNOWN, HAS_ANY_VALUE);
                break;

            case DATE_TIME:
            case DATE:
            case TIME:
                result = Arrays.asList(IS_DATE, IS_NOT_DATE, BEFORE, AFTER, TODAY, TOMORROW, YESTERDAY, THIS_MONTH, LAST_MONTH, THIS_WEEK, LAST_WEEK, MORE_THAN, EXACTLY, LESS_THAN_DATE, IS_UNKNOWN, HAS_ANY_VALUE);
                break;

            case SELECT:
            case ICONISED_SELECT:
            case TAG:
            case MULTI_SELECT:
            case LOOKUP:
            case USER_SINGLE_LOOKUP:
            case USER_MULTIPLE_LOOKUP:
            case COMPANY_MULTIPLE_LOOKUP:
            case CONTACT_MULTIPLE_LOOKUP:
                result = Arrays.asList(IS, IS_NOT, IS_UNKNOWN, HAS_ANY_VALUE);
                break;

            case BOOLEAN:
            case CHECKBOX:
                result = Arrays.asList(TRUE, FALSE);
                break;
        }
        return result;
    }
}
