/*
 * Holds conversation permission settings: four allow flags, two prevent-reply flags, two inbound
 * predicate groups, two day limits kept as strings, plus an id, a linkname and a workspace id. The
 * no-argument constructor delegates to the int constructor, which sets every flag false, both
 * predicate groups null and every string empty. Setters store values without checks, and equals,
 * hashCode and toString each cover all thirteen fields in declaration order.
 */
package app.model;

import formatting.Appends;
import hashing.HashCodes;
import predicates.PredicateGroup;
import kotlin.jvm.internal.Intrinsics;
import strings.StringConcat;
import app.annotations.JsonName;

public final class ConversationsSettings extends BaseModel {

    /**
     * The four allow flags are independent booleans, each false by default and each compared on
     * its own in equals.
     */
    @JsonName("allow_all_contacts")
    private boolean allowAllContacts;

    @JsonName("allow_all_visitors")
    private boolean allowAllVisitors;

    @JsonName("allow_starting_new_conversation_for_contacts")
    private boolean allowStartingNewConversationForContacts;

    @JsonName("allow_starting_new_conversation_for_visitors")
    private boolean allowStartingNewConversationForVisitors;

    /**
     * id, linkname and workspaceId start empty and are not checked when set; equals compares them
     * null-safely.
     */
    @JsonName("id")
    private String id;

    /**
     * Declared as Object while its setter only accepts a PredicateGroup. It starts null, is
     * compared null-safely and contributes 0 to hashCode when null.
     */
    @JsonName("inbound_conversations_for_contacts_predicate_group")
    private Object inboundConversationsForContactsPredicateGroup;

    /**
     * Handled the same way as the contacts predicate group, but kept as a separate field for
     * visitors.
     */
    @JsonName("inbound_conversations_for_visitors_predicate_group")
    private Object inboundConversationsForVisitorsPredicateGroup;

    @JsonName("linkname")
    private String linkname;

    @JsonName("prevent_replies_to_close_conversations_for_contacts")
    private boolean preventRepliesToCloseConversationsForContacts;

    @JsonName("prevent_replies_to_close_conversations_for_visitors")
    private boolean preventRepliesToCloseConversationsForVisitors;

    /**
     * Holds the day count as text rather than a number, and this class never parses it. Its
     * default is an empty string, and equals compares the raw text.
     */
    @JsonName("prevent_replies_to_close_conversations_within_number_of_days_for_contacts")
    private String preventRepliesToCloseConversationsWithinNumberOfDaysForContacts;

    @JsonName("prevent_replies_to_close_conversations_within_number_of_days_for_visitors")
    private String preventRepliesToCloseConversationsWithinNumberOfDaysForVisitors;

    @JsonName("workspace_id")
    private String workspaceId;

    public ConversationsSettings() {
        this(0);
    }

    // The argument is not used; this constructor fills every field with its default.
    public ConversationsSettings(int i) {
        // Every flag false, both predicate groups null and each string empty, so two fresh
        // instances are equal.
        this.allowAllContacts = false;
        this.allowAllVisitors = false;
        this.allowStartingNewConversationForContacts = false;
        this.allowStartingNewConversationForVisitors = false;
        this.id = "";
        this.inboundConversationsForContactsPredicateGroup = null;
        this.inboundConversationsForVisitorsPredicateGroup = null;
        this.linkname = "";
        this.preventRepliesToCloseConversationsForContacts = false;
        this.preventRepliesToCloseConversationsForVisitors = false;
        this.preventRepliesToCloseConversationsWithinNumberOfDaysForContacts = "";
        this.preventRepliesToCloseConversationsWithinNumberOfDaysForVisitors = "";
        this.workspaceId = "";
    }

    public final boolean isPreventRepliesToCloseConversationsForContacts() {
        return this.preventRepliesToCloseConversationsForContacts;
    }

    public final boolean isPreventRepliesToCloseConversationsForVisitors() {
        return this.preventRepliesToCloseConversationsForVisitors;
    }

    /**
     * Returns the raw day-count text, which is empty unless set; converting it to a number is up
     * to the caller.
     */
    public final String getPreventRepliesToCloseConversationsWithinNumberOfDaysForContacts() {
        return this.preventRepliesToCloseConversationsWithinNumberOfDaysForContacts;
    }

    public final String getPreventRepliesToCloseConversationsWithinNumberOfDaysForVisitors() {
        return this.preventRepliesToCloseConversationsWithinNumberOfDaysForVisitors;
    }

    public final void setAllowAllContacts(boolean z) {
        this.allowAllContacts = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConversationsSettings)) {
            return false;
        }
        ConversationsSettings conversationsSettings = (ConversationsSettings) obj;
        // Compares the six booleans with != and the five strings and two predicate groups with
        // Intrinsics.areEqual, in declaration order, returning false at the first mismatch.
        if (this.allowAllContacts != conversationsSettings.allowAllContacts) {
            return false;
        }
        if (this.allowAllVisitors != conversationsSettings.allowAllVisitors) {
            return false;
        }
        if (this.allowStartingNewConversationForContacts != conversationsSettings.allowStartingNewConversationForContacts) {
            return false;
        }
        if (this.allowStartingNewConversationForVisitors != conversationsSettings.allowStartingNewConversationForVisitors) {
            return false;
        }
        if (!Intrinsics.areEqual(this.id, conversationsSettings.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.inboundConversationsForContactsPredicateGroup, conversationsSettings.inboundConversationsForContactsPredicateGroup)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.inboundConversationsForVisitorsPredicateGroup, conversationsSettings.inboundConversationsForVisitorsPredicateGroup)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.linkname, conversationsSettings.linkname)) {
            return false;
        }
        if (this.preventRepliesToCloseConversationsForContacts != conversationsSettings.preventRepliesToCloseConversationsForContacts) {
            return false;
        }
        if (this.preventRepliesToCloseConversationsForVisitors != conversationsSettings.preventRepliesToCloseConversationsForVisitors) {
            return false;
        }
        if (!Intrinsics.areEqual(this.preventRepliesToCloseConversationsWithinNumberOfDaysForContacts, conversationsSettings.preventRepliesToCloseConversationsWithinNumberOfDaysForContacts)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.preventRepliesToCloseConversationsWithinNumberOfDaysForVisitors, conversationsSettings.preventRepliesToCloseConversationsWithinNumberOfDaysForVisitors)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.workspaceId, conversationsSettings.workspaceId)) {
            return false;
        }
        return true;
    }

    public final void setAllowAllVisitors(boolean z) {
        this.allowAllVisitors = z;
    }

    public final void setAllowStartingNewConversationForContacts(boolean z) {
        this.allowStartingNewConversationForContacts = z;
    }

    public final void setAllowStartingNewConversationForVisitors(boolean z) {
        this.allowStartingNewConversationForVisitors = z;
    }

    @Override
    public final int hashCode() {
        // Folds fields in declaration order with multiplier 31: booleans add 1 or 0 before each
        // multiply, null predicate groups add 0, strings go through HashCodes.combine, and
        // workspaceId's hash is added last. Example with the first four flags true: 1 * 31 = 31,
        // (31 + 1) * 31 = 992, (992 + 1) * 31 = 30783, and then (30783 + 1) * 31 = 954304 goes to
        // combine with id.
        int i = (this.allowAllContacts ? 1 : 0) * 31;
        int i10 = (i + (this.allowAllVisitors ? 1 : 0)) * 31;
        int i12 = (i10 + (this.allowStartingNewConversationForContacts ? 1 : 0)) * 31;
        int h = HashCodes.combine((i12 + (this.allowStartingNewConversationForVisitors ? 1 : 0)) * 31, 31, this.id);
        Object obj = this.inboundConversationsForContactsPredicateGroup;
        int i15 = (h + (obj == null ? 0 : obj.hashCode())) * 31;
        Object obj2 = this.inboundConversationsForVisitorsPredicateGroup;
        int h8 = HashCodes.combine((i15 + (obj2 == null ? 0 : obj2.hashCode())) * 31, 31, this.linkname);
        int i18 = (h8 + (this.preventRepliesToCloseConversationsForContacts ? 1 : 0)) * 31;
        int i19 = this.preventRepliesToCloseConversationsForVisitors ? 1 : 0;
        // workspaceId.hashCode() is called directly, so workspaceId must be non-null when this
        // runs; the constructor's empty default satisfies that.
        return this.workspaceId.hashCode() + HashCodes.combine(HashCodes.combine((i18 + i19) * 31, 31, this.preventRepliesToCloseConversationsWithinNumberOfDaysForContacts), 31, this.preventRepliesToCloseConversationsWithinNumberOfDaysForVisitors);
    }

    public final void setId(String str) {
        this.id = str;
    }

    /**
     * Stores the group in an Object-typed field; passing null resets it to the constructed
     * default.
     */
    public final void setInboundConversationsForContactsPredicateGroup(PredicateGroup predicateGroup) {
        this.inboundConversationsForContactsPredicateGroup = predicateGroup;
    }

    public final void setInboundConversationsForVisitorsPredicateGroup(PredicateGroup predicateGroup) {
        this.inboundConversationsForVisitorsPredicateGroup = predicateGroup;
    }

    public final void setLinkname(String str) {
        this.linkname = str;
    }

    public final void setPreventRepliesToCloseConversationsForContacts(boolean z) {
        this.preventRepliesToCloseConversationsForContacts = z;
    }

    public final void setPreventRepliesToCloseConversationsForVisitors(boolean z) {
        this.preventRepliesToCloseConversationsForVisitors = z;
    }

    /**
     * Accepts any text, including null or a non-numeric string; nothing in this class checks the
     * value.
     */
    public final void setPreventRepliesToCloseConversationsWithinNumberOfDaysForContacts(String str) {
        this.preventRepliesToCloseConversationsWithinNumberOfDaysForContacts = str;
    }

    public final void setPreventRepliesToCloseConversationsWithinNumberOfDaysForVisitors(String str) {
        this.preventRepliesToCloseConversationsWithinNumberOfDaysForVisitors = str;
    }

    public final void setWorkspaceId(String str) {
        this.workspaceId = str;
    }

    @Override
    public final String toString() {
        // Copies every field to a local, in the same order the labels appear in the output.
        boolean z = this.allowAllContacts;
        boolean z8 = this.allowAllVisitors;
        boolean z9 = this.allowStartingNewConversationForContacts;
        boolean z10 = this.allowStartingNewConversationForVisitors;
        String str = this.id;
        Object obj = this.inboundConversationsForContactsPredicateGroup;
        Object obj2 = this.inboundConversationsForVisitorsPredicateGroup;
        String str2 = this.linkname;
        boolean z11 = this.preventRepliesToCloseConversationsForContacts;
        boolean z12 = this.preventRepliesToCloseConversationsForVisitors;
        String str3 = this.preventRepliesToCloseConversationsWithinNumberOfDaysForContacts;
        String str4 = this.preventRepliesToCloseConversationsWithinNumberOfDaysForVisitors;
        String str5 = this.workspaceId;
        // Booleans and predicate groups are appended with StringBuilder.append, so a null group
        // prints as null. The last three strings go through Appends.appendAll and
        // StringConcat.appendAndBuild.
        StringBuilder sb = new StringBuilder("ConversationsSettings(allowAllContacts=");
        sb.append(z);
        sb.append(", allowAllVisitors=");
        sb.append(z8);
        sb.append(", allowStartingNewConversationForContacts=");
        sb.append(z9);
        sb.append(", allowStartingNewConversationForVisitors=");
        sb.append(z10);
        sb.append(", id=");
        sb.append(str);
        sb.append(", inboundConversationsForContactsPredicateGroup=");
        sb.append(obj);
        sb.append(", inboundConversationsForVisitorsPredicateGroup=");
        sb.append(obj2);
        sb.append(", linkname=");
        sb.append(str2);
        sb.append(", preventRepliesToCloseConversationsForContacts=");
        sb.append(z11);
        sb.append(", preventRepliesToCloseConversationsForVisitors=");
        sb.append(z12);
        sb.append(", preventRepliesToCloseConversationsWithinNumberOfDaysForContacts=");
        Appends.appendAll(sb, str3, ", preventRepliesToCloseConversationsWithinNumberOfDaysForVisitors=", str4, ", workspaceId=");
        return StringConcat.appendAndBuild(sb, str5, ")");
    }
}
