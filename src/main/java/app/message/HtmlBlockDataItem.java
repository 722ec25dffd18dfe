/*
 * A block variant whose text field starts empty and has a getter but no setter; its equality,
 * hashing and printing use only that text.
 */
package app.message;

import app.annotations.JsonName;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HtmlBlockDataItem extends BlockData {
    @NotNull
    @JsonName("text")
    private String text = "";

    /**
     * Unlike the sibling block classes there is no int constructor, so this calls the BlockData
     * constructor directly to get the same defaults.
     */
    public HtmlBlockDataItem() {
        super(0);
    }

    @NotNull
    public final String getText() {
        return this.text;
    }

    @NotNull
    public String toString() {
        return "HtmlBlockDataItem(text=" + this.text + ")";
    }

    public int hashCode() {
        return this.text.hashCode();
    }

    /**
     * Base fields are not compared, so two HTML items with equal text are equal whatever their ids
     * or positions.
     */
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof HtmlBlockDataItem)) {
            return false;
        } else {
            HtmlBlockDataItem that = (HtmlBlockDataItem)other;
            return Intrinsics.areEqual(this.text, that.text);
        }
    }
}
