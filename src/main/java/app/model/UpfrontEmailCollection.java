/*
 * Wraps one frequency string, rejecting null at construction, with equality, hash and text based
 * on that string alone.
 */
package app.model;

import builders.StringBuilderHelper;
import app.annotations.JsonName;
import kotlin.jvm.internal.Intrinsics;

public final class UpfrontEmailCollection extends BaseModel {
    @JsonName("frequency")
    private String frequency;

    public UpfrontEmailCollection(String str) {
        super();
        // The constructor is the only code that sets frequency, and it fails on null, so hashCode
        // can call frequency.hashCode() directly.
        Intrinsics.checkNotNull(str, "frequency");
        this.frequency = str;
    }

    public final String getFrequency() {
        return this.frequency;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof UpfrontEmailCollection)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.frequency, ((UpfrontEmailCollection) object).frequency)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.frequency.hashCode();
    }

    @Override
    public final String toString() {
        return StringBuilderHelper.concat("UpfrontEmailCollection(frequency=", this.frequency, ")");
    }

    /**
     * Passes an empty string, which satisfies the null check.
     */
    public UpfrontEmailCollection() {
        this("");
    }
}
