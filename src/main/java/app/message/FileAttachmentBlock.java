/*
 * A non-final block subclass that wraps an optional FileAttachmentData, which starts null and is
 * set through the setter; it keeps the BlockData defaults, including blockType TEXT, and declares
 * no equality of its own.
 */
package app.message;

import app.annotations.JsonName;
import org.jetbrains.annotations.Nullable;

public class FileAttachmentBlock extends BlockData {


    @JsonName("fileAttachmentData")
    private FileAttachmentData fileAttachmentData = null;

    public FileAttachmentBlock() {
        this(0);
    }

    public FileAttachmentBlock(int i) {
        super(0);
    }

    // Getter for fileAttachmentData
    @Nullable
    public final FileAttachmentData getFileAttachmentData() {
        return fileAttachmentData;
    }

    // Setter for fileAttachmentData
    public final void setFileAttachmentData(@Nullable FileAttachmentData fileAttachmentData) {
        this.fileAttachmentData = fileAttachmentData;
    }
}
