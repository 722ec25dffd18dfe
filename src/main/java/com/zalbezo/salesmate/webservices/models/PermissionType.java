/*
 * Enumerates permissions, each tied to a numeric string code, and maps a code back to its
 * constant. findEnumFromValue compares codes case-sensitively with equals, returning the first
 * match in declaration order, or null for an unknown or null key.
 */
package com.zalbezo.salesmate.webservices.models;

public enum PermissionType {

    IMPORT_CONTACT("001"),
    IMPORT_TASK("002"),
    IMPORT_DEAL("003"),
    IMPORT_DATA("005"),
    EXPORT_CONTACT("101"),
    EXPORT_TASK("102"),
    EXPORT_DEAL("103"),
    BULK_UPDATE_CONTACT("301"),
    BULK_DELETE_CONTACT("302"),
    BULK_TRANSFER_CONTACT("303"),
    BULK_UPDATE_TASK("304"),
    BULK_DELETE_TASK("305"),
    BULK_TRANSFER_TASK("306"),
    BULK_UPDATE_DEAL("307"),
    BULK_DELETE_DEAL("308"),
    BULK_TRANSFER_DEAL("309"),
    MANAGE_USERS("401"),
    MANAGE_ROLES("402"),
    MANAGE_PROFILES("403"),
    MANAGE_DATA_SHARING("404"),
    MANAGE_FIELD_PERMISSIONS("405"),
    CUSTOMIZE_CRM("406"),
    MANAGE_MODULES("407"),
    MANAGE_COMPANIES("408"),
    MANAGE_FIELDS("409"),
    MANAGE_WORKFLOWS("410"),
    MANAGE_EMAIL_TEMPLATES("411"),
    MANAGE_REPORTS("412"),
    MANAGE_CUSTOM_VIEWS("501"),
    MANAGE_CONTACTS_MERGE("601"),
    ADD_NOTE("701"),
    VIEW_NOTE("702"),
    DELETE_NOTE("703"),
    UPLOAD_FILE("801"),
    VIEW_FILE("802"),
    DELETE_FILE("803"),
    MESSENGER_DELETE_REPLY("1102"),
    MESSENGER_MANAGE_CONVERSATION_OWNERSHIP("1103"),
    MESSENGER_MANAGE_CANNED_RESPONSES("1104"),
    MESSENGER_CLOSE_CONVERSATION("1105");


    /**
     * PermissionMap.initPermissions reads this field to test whether the code appears in a granted
     * list.
     */
    public String value;

    PermissionType(String value) {
        this.value = value;
    }

    /**
     * Codes are compared as text, so leading zeros matter: "001" returns IMPORT_CONTACT, but "1"
     * returns null.
     */
    public static PermissionType findEnumFromValue(String key) {
        for (PermissionType v : PermissionType.values())
            if (v.value.equals(key))
                return v;

        return null;
    }
}
