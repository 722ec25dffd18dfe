/*
 * Maps an emoji id to a label and a unicode string, all empty on construction, with unchecked
 * setters and value-based equals, hashCode and toString over the three fields in declaration
 * order.
 */
package app.model;

import hashing.HashCodes;
import kotlin.jvm.internal.Intrinsics;
import strings.StringConcat;
import app.annotations.JsonName;
import text.StringBuilders;

public final class EmojiMapping extends BaseModel {

    @JsonName("id")
    private String id;

    @JsonName("label")
    private String label;

    @JsonName("unicode")
    private String unicode;

    public EmojiMapping() {
        this(0);
    }

    // The argument is not used; this constructor fills every field with its default.
    public EmojiMapping(int i) {
        // Empty defaults keep hashCode from dereferencing null on a fresh instance, since it calls
        // hashCode() directly on id and unicode.
        this.id = "";
        this.label = "";
        this.unicode = "";
    }

    public final String getId() {
        return this.id;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getUnicode() {
        return this.unicode;
    }

    public final void setId(String str) {
        this.id = str;
    }

    public final void setLabel(String str) {
        this.label = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EmojiMapping)) {
            return false;
        }
        EmojiMapping emojiMapping = (EmojiMapping) obj;
        if (!Intrinsics.areEqual(this.id, emojiMapping.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.label, emojiMapping.label)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.unicode, emojiMapping.unicode)) {
            return false;
        }
        return true;
    }

    public final void setUnicode(String str) {
        this.unicode = str;
    }

    @Override
    public final int hashCode() {
        // The id hash times 31 goes to HashCodes.combine with 31 and the label, and the unicode
        // hash is added last; id and unicode must be non-null here.
        return this.unicode.hashCode() + HashCodes.combine(this.id.hashCode() * 31, 31, this.label);
    }

    @Override
    public final String toString() {
        String str = this.id;
        String str2 = this.label;
        String str3 = this.unicode;
        // Labels and values go to StringBuilders.start in output order, and the unicode value and
        // the closing parenthesis go to StringConcat.appendAndBuild.
        StringBuilder f9 = StringBuilders.start("EmojiMapping(id=", str, ", label=", str2, ", unicode=");
        return StringConcat.appendAndBuild(f9, str3, ")");
    }
}
