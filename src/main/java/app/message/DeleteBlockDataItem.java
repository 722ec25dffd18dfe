/*
 * A block variant that carries a text string starting empty; its equality, hashing and printing
 * use that text alone.
 */
package app.message;

import app.annotations.JsonName;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeleteBlockDataItem extends BlockData {
    @NotNull
    @JsonName("text")
    private String text = "";

    public DeleteBlockDataItem() {
        this(0);
    }

    public DeleteBlockDataItem(int i) {
        super(0);
    }

    @NotNull
    public final String getText() {
        return this.text;
    }

    /**
     * hashCode reads text without a null check, so passing null here makes a later hashCode call
     * throw NullPointerException.
     */
    public final void setText(@NotNull String text) {

        this.text = text;
    }

    /**
     * Base fields such as id and messageId are ignored, so two items with the same text are equal
     * even when they belong to different messages; hashCode matches this by hashing only text.
     */
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof DeleteBlockDataItem)) {
            return false;
        } else {
            DeleteBlockDataItem that = (DeleteBlockDataItem) other;
            if (!Intrinsics.areEqual(this.text, that.text)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @NotNull
    @Override
    public String toString() {
        return "DeleteBlockDataItem(text=" + this.text + ")";
    }

    public int hashCode() {
        return this.text.hashCode();
    }
}
