/*
 * A final block subclass that holds an optional FileAttachmentData, which starts null; it keeps
 * the BlockData defaults, blockType TEXT included, and declares no equals or hashCode.
 */
package app.message;

import app.annotations.JsonName;
import org.jetbrains.annotations.Nullable;

public final class FileBlockDataItem extends BlockData {
    @JsonName("fileAttachmentData")
    @Nullable
    private FileAttachmentData fileAttachmentData;

    public FileBlockDataItem() {
        this(0);
    }

    public FileBlockDataItem(int i) {
        super(0);
    }

    @Nullable
    public final FileAttachmentData getFileAttachmentData() {
        return this.fileAttachmentData;
    }

    public final void setFileAttachmentData(@Nullable FileAttachmentData fileAttachmentData) {
        this.fileAttachmentData = fileAttachmentData;
    }
}
