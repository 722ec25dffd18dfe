/*
 * Holds one conversation's identifiers, dates, read flags, status, rating, remark and
 * latest-message data as mutable fields tagged with @JsonName keys. The no-argument constructor
 * goes through the int constructor, which sets every string to empty, both read flags to false and
 * lastMessageData to null. Accessors read and write fields directly, and only setRemark and
 * setRating reject null. equals, hashCode and toString each visit all nineteen fields in
 * declaration order, so adding a field means updating all three.
 */
package app.model;

import formatting.Appends;
import hashing.HashCodes;
import kotlin.jvm.internal.Intrinsics;
import app.annotations.JsonName;
import text.StringBuilders;

public final class Conversation extends BaseModel {

    /**
     * Kept as raw text that this class never parses; equals and hashCode compare the string as
     * stored.
     */
    @JsonName("last_message_date")
    private String lastMessageDate;

    @JsonName("unique_id")
    private String uniqueId;

    @JsonName("session_id")
    private String sessionId;

    @JsonName("contact_id")
    private String contactId;

    @JsonName("verified_id")
    private String verifiedId;

    @JsonName("last_participating_user_id")
    private String lastParticipatingUserId;

    @JsonName("brand_id")
    private String brandId;

    @JsonName("owner_user")
    private String ownerUser;

    @JsonName("contact_has_read")
    private boolean contactHasRead;

    /**
     * The only field that starts null; equals compares it null-safely and hashCode counts it as 0
     * when it is unset.
     */
    @JsonName("lastMessageData")
    private LastMessageData lastMessageData;

    @JsonName("name")
    private String name;

    /**
     * Separate from uniqueId and sessionId, and each is compared and hashed on its own, so two
     * conversations with the same id but any other differing field are not equal.
     */
    @JsonName("id")
    private String id;

    @JsonName("created_date")
    private String createdDate;

    @JsonName("email")
    private String email;

    @JsonName("status")
    private String status;

    @JsonName("closedDate")
    private String closedDate;

    @JsonName("rating")
    private String rating;

    @JsonName("remark")
    private String remark;

    /**
     * toString prints this field under the label userHasSeen.
     */
    @JsonName("userHasRead")
    private boolean userHasRead;

    public Conversation() {
        this(0);
    }

    // The argument is not used; this constructor fills every field with its default.
    public Conversation(int i) {
        // Non-null empty strings matter because hashCode calls hashCode() directly on
        // lastMessageDate and passes the other strings to HashCodes.combine.
        this.lastMessageDate = "";
        this.uniqueId = "";
        this.sessionId = "";
        this.contactId = "";
        this.verifiedId = "";
        this.lastParticipatingUserId = "";
        this.brandId = "";
        this.ownerUser = "";
        this.contactHasRead = false;
        this.lastMessageData = null;
        this.name = "";
        this.id = "";
        this.createdDate = "";
        this.email = "";
        this.status = "";
        this.closedDate = "";
        this.rating = "";
        this.remark = "";
        this.userHasRead = false;
    }

    public final void setRemark(String str) {
        // Rejects null with the message <set-?>, keeping remark non-null, unlike most setters
        // here.
        Intrinsics.checkNotNull(str, "<set-?>");
        this.remark = str;
    }

    public final void setSessionId(String str) {
        // Like most setters in this class, stores null without complaint; equals tolerates it
        // because it compares with Intrinsics.areEqual.
        this.sessionId = str;
    }

    public final void setStatus(String str) {
        this.status = str;
    }

    public final void setUniqueId(String str) {
        this.uniqueId = str;
    }

    public final void setUserHasRead(boolean z) {
        this.userHasRead = z;
    }

    public final void setVerifiedId(String str) {
        this.verifiedId = str;
    }

    public final String getClosedDate() {
        return this.closedDate;
    }

    public final boolean isContactHasRead() {
        return this.contactHasRead;
    }

    public final String getContactId() {
        return this.contactId;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getId() {
        return this.id;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Conversation)) {
            return false;
        }
        Conversation conversation = (Conversation) obj;
        // Compares fields in declaration order and returns false at the first mismatch. Strings
        // and lastMessageData go through Intrinsics.areEqual, which treats two nulls as equal,
        // while the two booleans use !=.
        if (!Intrinsics.areEqual(this.lastMessageDate, conversation.lastMessageDate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.uniqueId, conversation.uniqueId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sessionId, conversation.sessionId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.contactId, conversation.contactId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.verifiedId, conversation.verifiedId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastParticipatingUserId, conversation.lastParticipatingUserId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.brandId, conversation.brandId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ownerUser, conversation.ownerUser)) {
            return false;
        }
        if (this.contactHasRead != conversation.contactHasRead) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastMessageData, conversation.lastMessageData)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, conversation.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.id, conversation.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.createdDate, conversation.createdDate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.email, conversation.email)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.status, conversation.status)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.closedDate, conversation.closedDate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rating, conversation.rating)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.remark, conversation.remark)) {
            return false;
        }
        if (this.userHasRead != conversation.userHasRead) {
            return false;
        }
        return true;
    }

    /**
     * Returns the stored reference, which is null until setLastMessageData is given a value.
     */
    public final LastMessageData getLastMessageData() {
        return this.lastMessageData;
    }

    public final String getLastMessageDate() {
        return this.lastMessageDate;
    }

    public final String getLastParticipatingUserId() {
        return this.lastParticipatingUserId;
    }

    @Override
    public final int hashCode() {
        // Builds the hash in stages. First, lastMessageDate's hash times 31 seeds combine calls
        // that fold in uniqueId through ownerUser. contactHasRead then adds 1 or 0, the sum is
        // multiplied by 31, lastMessageData's hash (0 when null) is added, and the result is
        // multiplied by 31 again. Next, combine calls fold in name through remark, and userHasRead
        // adds a final 1 or 0. For example, two instances that differ only in userHasRead hash
        // exactly 1 apart.
        return (this.userHasRead ? 1 : 0) + HashCodes.combine(HashCodes.combine(HashCodes.combine(HashCodes.combine(HashCodes.combine(HashCodes.combine(HashCodes.combine(HashCodes.combine(((this.lastMessageData == null ? 0 : this.lastMessageData.hashCode()) + ((HashCodes.combine(HashCodes.combine(HashCodes.combine(HashCodes.combine(HashCodes.combine(HashCodes.combine(HashCodes.combine(this.lastMessageDate.hashCode() * 31, 31, this.uniqueId), 31, this.sessionId), 31, this.contactId), 31, this.verifiedId), 31, this.lastParticipatingUserId), 31, this.brandId), 31, this.ownerUser) + (this.contactHasRead ? 1 : 0)) * 31)) * 31, 31, this.name), 31, this.id), 31, this.createdDate), 31, this.email), 31, this.status), 31, this.closedDate), 31, this.rating), 31, this.remark);
    }

    public final String getName() {
        return this.name;
    }

    public final String getRating() {
        return this.rating;
    }

    public final String getRemark() {
        return this.remark;
    }

    public final String getStatus() {
        return this.status;
    }

    public final boolean isUserHasRead() {
        return this.userHasRead;
    }

    public final void setBrandId(String str) {
        this.brandId = str;
    }

    public final void setClosedDate(String str) {
        this.closedDate = str;
    }

    public final void setContactHasRead(boolean z) {
        this.contactHasRead = z;
    }

    public final void setContactId(String str) {
        this.contactId = str;
    }

    public final void setCreatedDate(String str) {
        this.createdDate = str;
    }

    public final void setEmail(String str) {
        this.email = str;
    }

    public final void setId(String str) {
        this.id = str;
    }

    /**
     * Accepts null, which returns the message data to its constructed state.
     */
    public final void setLastMessageData(LastMessageData lastMessageData2) {
        this.lastMessageData = lastMessageData2;
    }

    public final void setLastMessageDate(String str) {
        this.lastMessageDate = str;
    }

    public final void setLastParticipatingUserId(String str) {
        this.lastParticipatingUserId = str;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final void setOwnerUser(String str) {
        this.ownerUser = str;
    }

    public final void setRating(String str) {
        // Rejects null the same way as setRemark, keeping rating non-null.
        Intrinsics.checkNotNull(str, "<set-?>");
        this.rating = str;
    }

    @Override
    public final String toString() {
        String str = this.lastMessageDate;
        String str2 = this.uniqueId;
        String str3 = this.sessionId;
        String str4 = this.contactId;
        String str5 = this.verifiedId;
        String str6 = this.lastParticipatingUserId;
        String str7 = this.brandId;
        String str8 = this.ownerUser;
        boolean z = this.contactHasRead;
        LastMessageData lastMessageData2 = this.lastMessageData;
        String str9 = this.name;
        String str10 = this.id;
        String str11 = this.createdDate;
        String str12 = this.email;
        String str13 = this.status;
        String str14 = this.closedDate;
        String str15 = this.rating;
        String str16 = this.remark;
        boolean z8 = this.userHasRead;
        // The output starts with the label Conversations. Pieces are appended through
        // StringBuilders.start and Appends.appendAll in field order, each call carrying a value
        // followed by the next label.
        StringBuilder f9 = StringBuilders.start("Conversations(lastMessageDate=", str, ", uniqueId=", str2, ", sessionId=");
        Appends.appendAll(f9, str3, ", contactId=", str4, ", verifiedId=");
        Appends.appendAll(f9, str5, ", lastParticipatingUserId=", str6, ", brandId=");
        Appends.appendAll(f9, str7, ", ownerUser=", str8, ", contactHasRead=");
        // Booleans and lastMessageData are appended directly with StringBuilder.append, so a null
        // lastMessageData prints as null.
        f9.append(z);
        f9.append(", lastMessageData=");
        f9.append(lastMessageData2);
        f9.append(", name=");
        Appends.appendAll(f9, str9, ", id=", str10, ", createdDate=");
        Appends.appendAll(f9, str11, ", email=", str12, ", status=");
        Appends.appendAll(f9, str13, ", closedDate=", str14, ", rating=");
        Appends.appendAll(f9, str15, ", remark=", str16, ", userHasSeen=");
        f9.append(z8);
        f9.append(")");
        return f9.toString();
    }
}
