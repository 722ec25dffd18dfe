/*
 * Holds eight strings and a list of BlockData, compared, hashed and printed as one value over all
 * nine fields. Setters replace fields wholesale, and only setMessageSummary refuses null. equals,
 * hashCode and toString all visit the fields in the same order, starting with uniqueId rather than
 * following the declaration order.
 */
package app.model;

import app.message.BlockData;

import builders.StringBuilderHelper;
import hashing.HashUtils;
import app.annotations.JsonName;
import strings.StringConcat;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class LastMessageData extends BaseModel {
    @JsonName("blockData")
    private ArrayList<BlockData> blockData = new ArrayList<>();
    @JsonName("contact_id")
    private String contactId = "";
    @JsonName("conversation_id")
    private String conversationId = "";
    @JsonName("id")
    private String id = "";
    @JsonName("message_summary")
    private String messageSummary = "";
    @JsonName("message_type")
    private String messageType = "";
    @JsonName("unique_id")
    private String uniqueId = "";
    @JsonName("user_id")
    private String userId = "";
    @JsonName("verified_id")
    private String verifiedId = "";

    public LastMessageData() {
        this(0);
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object's equality and
     * hash; the raw return type drops the BlockData element type.
     */
    public final ArrayList getBlockData() {
        return this.blockData;
    }

    public final String getMessageSummary() {
        return this.messageSummary;
    }

    public final String getMessageType() {
        return this.messageType;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final void setBlockData(ArrayList arrayList) {
        this.blockData = arrayList;
    }

    public final void setContactId(String str) {
        this.contactId = str;
    }

    public final void setConversationId(String str) {
        this.conversationId = str;
    }

    public final void setId(String str) {
        this.id = str;
    }

    public final void setMessageSummary(String str) {
        // Fails with an exception on null instead of storing it, so this setter always leaves
        // messageSummary non-null.
        Intrinsics.checkNotNull(str, "<set-?>");
        this.messageSummary = str;
    }

    public final void setMessageType(String str) {
        this.messageType = str;
    }

    public final void setUniqueId(String str) {
        this.uniqueId = str;
    }

    public final void setUserId(String str) {
        this.userId = str;
    }

    public final void setVerifiedId(String str) {
        this.verifiedId = str;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof LastMessageData)) {
            return false;
        }
        // The checks run uniqueId, userId, conversationId, messageType, id, contactId, verifiedId,
        // messageSummary and then blockData, and the first mismatch returns false.
        if (!Intrinsics.areEqual(this.uniqueId, ((LastMessageData) object).uniqueId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.userId, ((LastMessageData) object).userId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.conversationId, ((LastMessageData) object).conversationId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.messageType, ((LastMessageData) object).messageType)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.id, ((LastMessageData) object).id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.contactId, ((LastMessageData) object).contactId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.verifiedId, ((LastMessageData) object).verifiedId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.messageSummary, ((LastMessageData) object).messageSummary)) {
            return false;
        }
        // ArrayList equality compares elements in order, so the same blocks in a different order
        // make the objects unequal.
        if (!Intrinsics.areEqual(this.blockData, ((LastMessageData) object).blockData)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Seeded with uniqueId's hash times 31, this folds the other seven strings in equals order
        // through HashUtils.mix with multiplier 31, so the fields match those equals checks.
        int h = HashUtils.mix(HashUtils.mix(HashUtils.mix(HashUtils.mix(HashUtils.mix(HashUtils.mix(HashUtils.mix(
                this.uniqueId.hashCode() * 31, 31, this.userId), 31, this.conversationId), 31, this.messageType), 31,
                this.id), 31, this.contactId), 31, this.verifiedId), 31, this.messageSummary);
        // The list hash is added last without a further multiply, and ArrayList.hashCode depends
        // on element order, as equals does.
        return this.blockData.hashCode() + h;
    }

    @Override
    public final String toString() {
        String uniqueId = this.uniqueId;
        String userId = this.userId;
        String conversationId = this.conversationId;
        String messageType = this.messageType;
        String id = this.id;
        String contactId = this.contactId;
        String verifiedId = this.verifiedId;
        String messageSummary = this.messageSummary;
        ArrayList arrayList = this.blockData;
        // Labels and values are passed alternately, and each call ends with the label of the next
        // field, so the first value in the following call belongs to that label.
        StringBuilder apply = StringConcat.startBuilder("LastMessageData(uniqueId=", uniqueId, ", userId=", userId,
                ", conversationId=");
        StringBuilderHelper.appendFields(apply, conversationId, ", messageType=", messageType, ", id=");
        StringBuilderHelper.appendFields(apply, id, ", contactId=", contactId, ", verifiedId=");
        StringBuilderHelper.appendFields(apply, verifiedId, ", messageSummary=", messageSummary, ", blockData=");
        // The list is appended through its own toString.
        apply.append(arrayList);
        apply.append(")");
        return apply.toString();
    }

    /**
     * The argument is ignored; the field initializers supply the empty strings and the new empty
     * list.
     */
    public LastMessageData(int n) {}
}
