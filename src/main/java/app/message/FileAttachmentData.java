/*
 * Describes one attached file: its storage name, thumbnail, content type, size as text, owning
 * workspace and conversation, display name, link values and URL. Each field except tag starts as
 * an empty string or null and is filled through the setters, while only some fields have getters.
 * equals, hashCode and toString all walk the same eleven fields in the same order and leave out
 * the public tag field.
 */
package app.message;

import app.annotations.JsonName;
import kotlin.jvm.internal.Intrinsics;
import app.model.BaseModel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FileAttachmentData extends BaseModel {
    /**
     * This field is public and is not part of equals, hashCode or toString, so two attachments
     * that differ only in tag compare equal.
     */
    public String tag;
    @NotNull
    @JsonName("workspace_id")
    private String workspaceId = "";
    @NotNull
    @JsonName("gcp_file_name")
    private String gcpFileName = "";
    @Nullable
    @JsonName("thumbnail")
    private String thumbnail = null;
    @NotNull
    @JsonName("content_type")
    private String contentType = "";
    /**
     * The size is kept as text, not as a number, so any ordering or comparison on it works on the
     * string.
     */
    @NotNull
    @JsonName("size")
    private String size = "";
    @NotNull
    @JsonName("conversation_id")
    private String conversationId = "";
    @NotNull
    @JsonName("name")
    private String name = "";
    /**
     * Declared as Object, although setLinkUrl accepts a String; equality then uses the equals
     * method of whatever object is stored.
     */
    @Nullable
    @JsonName("link_url")
    private Object linkUrl = null;
    @NotNull
    @JsonName("id")
    private String id = "";
    @NotNull
    @JsonName("linkname")
    private String linkname = "";
    @NotNull
    @JsonName("url")
    private String url = "";

    public FileAttachmentData() {
        this(0);
    }

    public FileAttachmentData(int i) {
    }

    @NotNull
    public final String getGcpFileName() {
        return this.gcpFileName;
    }

    @Nullable
    public final String getThumbnail() {
        return this.thumbnail;
    }

    @NotNull
    public final String getContentType() {
        return this.contentType;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    @NotNull
    public final String getUrl() {
        return this.url;
    }

    public final void setWorkspaceId(@NotNull String workspaceId) {

        this.workspaceId = workspaceId;
    }

    public final void setGcpFileName(@NotNull String gcpFileName) {

        this.gcpFileName = gcpFileName;
    }

    public final void setThumbnail(@Nullable String thumbnail) {

        this.thumbnail = thumbnail;
    }

    public final void setContentType(@NotNull String contentType) {

        this.contentType = contentType;
    }

    public final void setSize(@NotNull String size) {

        this.size = size;
    }

    public final void setConversationId(@NotNull String conversationId) {

        this.conversationId = conversationId;
    }

    public final void setName(@NotNull String name) {

        this.name = name;
    }

    /**
     * The String is stored in an Object field, and null clears it, in which case hashCode adds 0
     * for this field.
     */
    public final void setLinkUrl(@Nullable String linkUrl) {

        this.linkUrl = linkUrl;
    }

    public final void setId(@NotNull String id) {

        this.id = id;
    }

    public final void setLinkname(@NotNull String linkname) {

        this.linkname = linkname;
    }

    public final void setUrl(@NotNull String url) {

        this.url = url;
    }

    @NotNull
    public String toString() {
        return "FileAttachmentData(workspaceId="
                + this.workspaceId
                + ", gcpFileName="
                + this.gcpFileName
                + ", thumbnail="
                + this.thumbnail
                + ", contentType="
                + this.contentType
                + ", size="
                + this.size
                + ", conversationId="
                + this.conversationId
                + ", name="
                + this.name
                + ", linkUrl="
                + this.linkUrl
                + ", id="
                + this.id
                + ", linkname="
                + this.linkname
                + ", url="
                + this.url
                + ")";
    }

    /**
     * Folds the fields with the multiplier 31, null-checking only thumbnail and linkUrl, so the
     * other fields must stay non-null. With every field at its default each term is 0 and the
     * result is 0. Setting only id to "a" gives 97 after the id step, 97*31 = 3007 after linkname
     * and 3007*31 = 93217 after url. Overflow wraps silently under int arithmetic.
     */
    public int hashCode() {
        int result = this.workspaceId.hashCode();
        result = result * 31 + this.gcpFileName.hashCode();
        result = result * 31 + (this.thumbnail == null ? 0 : this.thumbnail.hashCode());
        result = result * 31 + this.contentType.hashCode();
        result = result * 31 + this.size.hashCode();
        result = result * 31 + this.conversationId.hashCode();
        result = result * 31 + this.name.hashCode();
        result = result * 31 + (this.linkUrl == null ? 0 : this.linkUrl.hashCode());
        result = result * 31 + this.id.hashCode();
        result = result * 31 + this.linkname.hashCode();
        result = result * 31 + this.url.hashCode();
        return result;
    }

    /**
     * Compares the fields in the same order as hashCode using the null-safe Intrinsics.areEqual
     * and returns false at the first mismatch; when all other fields match, the url comparison
     * decides the result.
     */
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof FileAttachmentData)) {
            return false;
        } else {
            FileAttachmentData that = (FileAttachmentData) other;
            if (!Intrinsics.areEqual(this.workspaceId, that.workspaceId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.gcpFileName, that.gcpFileName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.thumbnail, that.thumbnail)) {
                return false;
            } else if (!Intrinsics.areEqual(this.contentType, that.contentType)) {
                return false;
            } else if (!Intrinsics.areEqual(this.size, that.size)) {
                return false;
            } else if (!Intrinsics.areEqual(this.conversationId, that.conversationId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.name, that.name)) {
                return false;
            } else if (!Intrinsics.areEqual(this.linkUrl, that.linkUrl)) {
                return false;
            } else if (!Intrinsics.areEqual(this.id, that.id)) {
                return false;
            } else if (!Intrinsics.areEqual(this.linkname, that.linkname)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.url, that.url);
            }
        }
    }
}
