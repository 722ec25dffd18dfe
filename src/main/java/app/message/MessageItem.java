/*
 * Models one message in a conversation: its identifiers, contact and sender details, a summary, an
 * ordered list of content blocks, referenced teams and users, and source metadata. The int
 * constructor sets strings to empty values, the block list to a new empty ArrayList, and the
 * optional references and metadata to null. equals, hashCode and toString run over the same fields
 * in the same order. conversationId, sender, draftText, revision and isUnread are outside all
 * three, so messages that differ only in those fields compare equal. Equality of the nested
 * blocks, references and metadata is handed to those classes' own equals methods.
 */
package app.message;

import app.annotations.JsonName;
import kotlin.jvm.internal.Intrinsics;
import app.model.BaseModel;
import app.model.User;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class MessageItem extends BaseModel {
    @JsonName("contact_name")
    private String contactName;
    @JsonName("unique_id")
    private String uniqueId;
    @JsonName("message_type")
    private String messageType;
    @JsonName("conversation_id")
    private String conversationId = "";

    /**
     * Public and not set by the constructors, so it starts null; it is also not part of equals,
     * hashCode or toString.
     */
    public User sender;

    @JsonName("contact_id")
    private String contactId;
    @JsonName("verified_id")
    private Object verifiedId;
    @JsonName("message_summary")
    private String messageSummary;
    /**
     * Starts as a new empty list, and hashCode dereferences it, so setBlockData must not be given
     * null.
     */
    @JsonName("blockData")
    private ArrayList<BlockData> blockData;
    @JsonName("contact_email")
    private String contactEmail;
    @JsonName("deleted_date")
    private String deletedDate;
    @JsonName("is_internal_message")
    private boolean isInternalMessage;
    @JsonName("referenced_teams")
    private List<ReferenceTeam> referencedTeams;
    @JsonName("user_id")
    private String userId;
    @JsonName("referenced_users")
    private List<ReferenceUser> referencedUsers;
    @JsonName("source_meta")
    private SourceMeta sourceMeta;
    @JsonName("id")
    private String id;
    @JsonName("created_date")
    private String createdDate;
    @JsonName("linkname")
    private String linkname;
    @JsonName("is_bot")
    private boolean isBot;
    /**
     * draftText, revision and isUnread are public, are set to "", 1 and false by the constructor,
     * and play no part in equality or hashing.
     */
    public String draftText;
    public int revision;
    public boolean isUnread;

    public MessageItem() {
        this(0);
    }

    /**
     * Assigns every private field except conversationId, which is "" from its initializer. The
     * only fields set to null are verifiedId, referencedTeams, referencedUsers and sourceMeta, and
     * these are among the fields that hashCode null-checks, together with contactEmail.
     */
    public MessageItem(int i) {
        this.contactName = "";
        this.uniqueId = "";
        this.messageType = "";
        this.contactId = "";
        this.verifiedId = null;
        this.messageSummary = "";
        this.blockData = new ArrayList<>();
        this.contactEmail = "";
        this.deletedDate = "";
        this.isInternalMessage = false;
        this.referencedTeams = null;
        this.userId = "";
        this.referencedUsers = null;
        this.sourceMeta = null;
        this.id = "";
        this.createdDate = "";
        this.linkname = "";
        this.isBot = false;
        this.draftText = "";
        this.revision = 1;
        this.isUnread = false;
    }

    @NotNull
    public final String getContactName() {
        return this.contactName;
    }

    public final void setContactName(@NotNull String contactName) {
        this.contactName = contactName;
    }

    @NotNull
    public final String getMessageType() {
        return this.messageType;
    }

    public final void setMessageType(@NotNull String messageType) {
        this.messageType = messageType;
    }

    @NotNull
    public final String getContactId() {
        return this.contactId;
    }

    public final void setContactId(@NotNull String contactId) {
        this.contactId = contactId;
    }

    @NotNull
    public final String getMessageSummary() {
        return this.messageSummary;
    }

    public final void setMessageSummary(@NotNull String messageSummary) {
        this.messageSummary = messageSummary;
    }

    /**
     * Returns the stored list itself, so adding or removing blocks through it changes this message
     * and its hashCode.
     */
    @NotNull
    public final ArrayList<BlockData> getBlockData() {
        return this.blockData;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * in this message.
     */
    public final void setBlockData(@NotNull ArrayList<BlockData> blockData) {
        this.blockData = blockData;
    }

    // Other main getters and setters
    @Nullable
    public final String getContactEmail() {
        return this.contactEmail;
    }

    /**
     * Accepts null although contactEmail starts empty; hashCode adds 0 for a null contactEmail.
     */
    public final void setContactEmail(@Nullable String contactEmail) {
        this.contactEmail = contactEmail;
    }

    @NotNull
    public final String getDeletedDate() {
        return this.deletedDate;
    }

    public final void setDeletedDate(@NotNull String deletedDate) {
        this.deletedDate = deletedDate;
    }

    public final void setInternalMessage(boolean isInternalMessage) {
        this.isInternalMessage = isInternalMessage;
    }

    public final void setReferencedTeams(@Nullable List<ReferenceTeam> referencedTeams) {
        this.referencedTeams = referencedTeams;
    }

    @NotNull
    public final String getUserId() {
        return this.userId;
    }

    public final void setUserId(@NotNull String userId) {
        this.userId = userId;
    }

    public final void setReferencedUsers(@Nullable List<ReferenceUser> referencedUsers) {
        this.referencedUsers = referencedUsers;
    }

    public final void setSourceMeta(@Nullable SourceMeta sourceMeta) {
        this.sourceMeta = sourceMeta;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    public final void setId(@NotNull String id) {
        this.id = id;
    }

    @NotNull
    public final String getCreatedDate() {
        return this.createdDate;
    }

    public final void setCreatedDate(@NotNull String createdDate) {
        this.createdDate = createdDate;
    }

    public final void setLinkname(@NotNull String linkname) {
        this.linkname = linkname;
    }


    public final boolean isBot() {
        return this.isBot;
    }

    public final void setBot(boolean isBot) {
        this.isBot = isBot;
    }

    /**
     * blockData is printed through ArrayList.toString, which calls each block's toString; blocks
     * that override it print only their payload, such as TextBlockDataItem(text=hi).
     */
    @NotNull
    public String toString() {
        return "MessageItem(contactName="
                + this.contactName
                + ", uniqueId="
                + this.uniqueId
                + ", messageType="
                + this.messageType
                + ", contactId="
                + this.contactId
                + ", verifiedId="
                + this.verifiedId
                + ", messageSummary="
                + this.messageSummary
                + ", blockData="
                + this.blockData
                + ", contactEmail="
                + this.contactEmail
                + ", deletedDate="
                + this.deletedDate
                + ", isInternalMessage="
                + this.isInternalMessage
                + ", referencedTeams="
                + this.referencedTeams
                + ", userId="
                + this.userId
                + ", referencedUsers="
                + this.referencedUsers
                + ", sourceMeta="
                + this.sourceMeta
                + ", id="
                + this.id
                + ", createdDate="
                + this.createdDate
                + ", linkname="
                + this.linkname
                + ", isBot="
                + this.isBot
                + ")";
    }

    /**
     * Folds the fields with the multiplier 31 in the same order equals uses. Each boolean enters
     * as 1 or 0 through a shifted/flag step, so two messages that differ only in isBot have hashes
     * exactly 1 apart. Fields without a null check, which are blockData and every string except
     * contactEmail, must be non-null or this throws NullPointerException. Overflow wraps under int
     * arithmetic.
     */
    public int hashCode() {
        int result = this.contactName.hashCode();
        result = result * 31 + this.uniqueId.hashCode();
        result = result * 31 + this.messageType.hashCode();
        result = result * 31 + this.contactId.hashCode();
        result = result * 31 + (this.verifiedId == null ? 0 : this.verifiedId.hashCode());
        result = result * 31 + this.messageSummary.hashCode();
        result = result * 31 + this.blockData.hashCode();
        result = result * 31 + (this.contactEmail == null ? 0 : this.contactEmail.hashCode());
        result = result * 31 + this.deletedDate.hashCode();
        int shifted = result * 31;
        byte flag = (byte) (this.isInternalMessage ? 1 : 0);
        result = shifted + flag;
        result = result * 31 + (this.referencedTeams == null ? 0 : this.referencedTeams.hashCode());
        result = result * 31 + this.userId.hashCode();
        result = result * 31 + (this.referencedUsers == null ? 0 : this.referencedUsers.hashCode());
        result = result * 31 + (this.sourceMeta == null ? 0 : this.sourceMeta.hashCode());
        result = result * 31 + this.id.hashCode();
        result = result * 31 + this.createdDate.hashCode();
        result = result * 31 + this.linkname.hashCode();
        shifted = result * 31;
        flag = (byte) (this.isBot ? 1 : 0);
        result = shifted + flag;
        return result;
    }

    /**
     * Returns false at the first field that differs, comparing the two booleans with != and the
     * rest with null-safe Intrinsics.areEqual; isBot is checked last and decides the result when
     * everything else matches.
     */
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof MessageItem)) {
            return false;
        } else {
            MessageItem that = (MessageItem) other;
            if (!Intrinsics.areEqual(this.contactName, that.contactName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.uniqueId, that.uniqueId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.messageType, that.messageType)) {
                return false;
            } else if (!Intrinsics.areEqual(this.contactId, that.contactId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.verifiedId, that.verifiedId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.messageSummary, that.messageSummary)) {
                return false;
            } else if (!Intrinsics.areEqual(this.blockData, that.blockData)) {
                return false;
            } else if (!Intrinsics.areEqual(this.contactEmail, that.contactEmail)) {
                return false;
            } else if (!Intrinsics.areEqual(this.deletedDate, that.deletedDate)) {
                return false;
            } else if (this.isInternalMessage != that.isInternalMessage) {
                return false;
            } else if (!Intrinsics.areEqual(this.referencedTeams, that.referencedTeams)) {
                return false;
            } else if (!Intrinsics.areEqual(this.userId, that.userId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.referencedUsers, that.referencedUsers)) {
                return false;
            } else if (!Intrinsics.areEqual(this.sourceMeta, that.sourceMeta)) {
                return false;
            } else if (!Intrinsics.areEqual(this.id, that.id)) {
                return false;
            } else if (!Intrinsics.areEqual(this.createdDate, that.createdDate)) {
                return false;
            } else if (!Intrinsics.areEqual(this.linkname, that.linkname)) {
                return false;
            } else {
                return this.isBot == that.isBot;
            }
        }
    }

    /**
     * This setter has no null annotation, but hashCode calls uniqueId.hashCode() directly, so
     * storing null makes hashCode throw.
     */
    public final void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }


    /**
     * A String is stored in the Object field verifiedId, so equality on that field then uses
     * String.equals.
     */
    public final void setVerifiedId(String verifiedId) {
        this.verifiedId = verifiedId;
    }

    /**
     * conversationId starts empty from its initializer and is not part of equals, hashCode or
     * toString.
     */
    public final String getConversationId() {
        return this.conversationId;
    }

    public final void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }
}
