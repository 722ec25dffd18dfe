/*
 * Lists the field data types a dynamic form understands, each paired with the label string that
 * fromLabel matches against. ReadOnlyDynamicForm switches on these constants to pick a display
 * widget, so a new constant shows nothing there until it gets a case.
 */
package com.zalbezo.salesmate.dynaform.fieldtypes;

public enum FieldDataType {


    // Register DataTypes here
    NAME("Name"),
    TEXT("Text"),
    PHONE("Phone"),
    MOBILE("Mobile"),
    EMAIL("Email"),
    PERCENTAGE("Percentage"),
    DECIMAL("Decimal"),
    CURRENCY("Currency"),
    INTEGER("Integer"),
    URL("URL"),
    BIG_INTEGER("BigInteger"),
    TEXT_AREA("Textarea"),
    BOOLEAN("Boolean"),
    CHECKBOX("Checkbox"),
    RADIO("Radio"),
    SELECT("Select"),
    LOOKUP("Lookup"),
    TAG("Tag"),
    MULTI_SELECT("MultiSelect"),
    CONTACT_SINGLE_LOOKUP("ContactSingleLookup"),
    CONTACT_MULTIPLE_LOOKUP("ContactMultipleLookup"),
    COMPANY_SINGLE_LOOKUP("CompanySingleLookup"),
    COMPANY_MULTIPLE_LOOKUP("CompanyMultipleLookup"),
    USER_SINGLE_LOOKUP("UserSingleLookup"),
    USER_MULTIPLE_LOOKUP("UserMultipleLookup"),
    DATE("Date"),
    TIME("Time"),
    DATE_TIME("DateTime"),
    INDIVIDUAL_DATE_TIME("IndividualDateTime"),
    DURATION("Duration"),
    ICONISED_SELECT("IconisedSelect"),
    ASSOCIATE_CONTACT("associateContact"),
    MAP_DIRECTION("mapDirection"),
    COMPANY_CARD("companyCard"),
    CONTACT_CARD("contactCard"),
    DEAL_CARD("dealCard"),
    DEAL_SPECIFIC_EMAIL("dealSpecificEmail"),
    CLEAR_BIT_TEXT_VIEW_COMPANY("clearBitTextViewCompany");

    /**
     * The label to match; labels are mixed case, some starting in lower case, but matching ignores
     * case.
     */
    private String value = null;

    FieldDataType(String s) {
        this.value = s;
    }

    /**
     * Scans the constants in declaration order and returns the first whose label equals the input
     * ignoring case, so "textarea" gives TEXT_AREA. No match, including a null input, logs and
     * returns null, so callers must handle null.
     */
    public static FieldDataType fromLabel(String dataType) {
        for (FieldDataType fieldDataType : values()) {
            if (fieldDataType.value.equalsIgnoreCase(dataType)) {
                return fieldDataType;
            }
        }
        timber.log.Timber.d("Look up String for null :%s ", dataType);
        return null;
    }


}
