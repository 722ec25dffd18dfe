/*
 * Holds the fields shared by every block of a message: the owning message id and the block's own
 * id, its position, its content kind, an optional body, file reference and canned response, and a
 * draft flag. The subclasses here each add one payload field and call the int constructor, so they
 * all start from the defaults set there. No equals or hashCode is declared in this class, and the
 * subclasses that define them compare only their own payload.
 */
package app.message;

import app.annotations.JsonName;
import app.model.BaseModel;
import app.model.ContentType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BlockData extends BaseModel {

    @JsonName("file_id")
    private String fileId;

    @JsonName("body")
    private Object body;
    @JsonName("is_draft")
    private boolean isDraft;

    @JsonName("block_type")
    @NotNull
    private ContentType blockType;

    @JsonName("ordered_no")
    private int orderedNo;

    @JsonName("canned_response_id")
    @Nullable
    private String cannedResponseId;

    @JsonName("linkName")
    @NotNull
    private String linkName;
    @JsonName("message_id")
    @NotNull
    private String messageId;
    @JsonName("id")
    @NotNull
    private String id;
    /**
     * Public and not set by the constructors, so it starts at the Java default of false.
     */
    public boolean isHidden;

    public BlockData() {
        this(0);
    }

    public BlockData(int i) {
        this.cannedResponseId = null;
        this.orderedNo = 0;
        this.blockType = ContentType.TEXT;
        this.isDraft = false;
        this.fileId = null;
        this.messageId = "";
        this.id = "";
        this.body = null;
        this.linkName = "";
    }

    // Getters and Setters
    @NotNull
    public final ContentType getBlockType() {
        return this.blockType;
    }

    /**
     * No subclass constructor changes this, so a file or HTML block still reports TEXT until this
     * setter is called.
     */
    public final void setBlockType(@NotNull ContentType blockType) {

        this.blockType = blockType;
    }

    public final int getOrderedNo() {
        return this.orderedNo;
    }

    public final void setOrderedNo(int orderedNo) {
        this.orderedNo = orderedNo;
    }

    @Nullable
    public final String getCannedResponseId() {
        return this.cannedResponseId;
    }

    public final void setCannedResponseId(@Nullable String cannedResponseId) {
        this.cannedResponseId = cannedResponseId;
    }

    @NotNull
    public final String getLinkName() {
        return this.linkName;
    }

    public final void setLinkName(@NotNull String linkName) {

        this.linkName = linkName;
    }

    @NotNull
    public final String getMessageId() {
        return this.messageId;
    }

    public final void setMessageId(@NotNull String messageId) {

        this.messageId = messageId;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    public final void setId(@NotNull String id) {

        this.id = id;
    }

    public final String getFileId() {
        return this.fileId;
    }

    public final void setFileId(String fileId) {

      this.fileId = fileId;
    }

    public final boolean isDraft() {
        return this.isDraft;
    }

    public final void setDraft(boolean isDraft) {
        this.isDraft = isDraft;
    }

    public final Object getBody() {
        return this.body;
    }


    public final void setBody(Object body) {
        this.body = body;
    }

}
