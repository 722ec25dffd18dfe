/*
 * A block variant that holds nullable text starting as null; its equality, hashing and printing
 * use only that text and ignore the base block fields.
 */
package app.message;

import kotlin.jvm.internal.Intrinsics;
import app.annotations.JsonName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TextBlockDataItem extends BlockData {
    @Nullable
    @JsonName("text")
    private String text = null;

    public TextBlockDataItem() {
        this(0);
    }

    public TextBlockDataItem(int i) {
        super(0);
    }

    @Nullable
    public final String getText() {
        return this.text;
    }

    public final void setText(@Nullable String text) {
        this.text = text;
    }

    @NotNull
    @Override
    public String toString() {
        // Null text prints as "TextBlockDataItem(text=null)" through string concatenation.
        return "TextBlockDataItem(text=" + this.text + ")";
    }

    /**
     * A null text hashes to 0, the same as the empty string, but equals keeps the two apart
     * because Intrinsics.areEqual(null, "") is false.
     */
    public int hashCode() {
        return this.text == null ? 0 : this.text.hashCode();
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TextBlockDataItem)) {
            return false;
        } else {
            TextBlockDataItem that = (TextBlockDataItem) other;
            return Intrinsics.areEqual(this.text, that.text);
        }
    }
}
