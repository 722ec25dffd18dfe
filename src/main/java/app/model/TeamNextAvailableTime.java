/*
 * Holds two strings, with getters and setters, value equality, a hash and a text form.
 */
package app.model;

import app.annotations.JsonName;
import strings.StringConcat;
import kotlin.jvm.internal.Intrinsics;

public final class TeamNextAvailableTime extends BaseModel {
    @JsonName("availableAt")
    private String availableAt = "";
    @JsonName("fromNow")
    private String fromNow = "";

    public TeamNextAvailableTime() {
        this(0);
    }

    public final String getAvailableAt() {
        return this.availableAt;
    }

    public final String getFromNow() {
        return this.fromNow;
    }

    public final void setAvailableAt(String str) {
        this.availableAt = str;
    }

    public final void setFromNow(String str) {
        this.fromNow = str;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof TeamNextAvailableTime)) {
            return false;
        }
        // fromNow is compared before availableAt, the reverse of the declaration order, and
        // hashCode and toString use the same order.
        if (!Intrinsics.areEqual(this.fromNow, ((TeamNextAvailableTime) object).fromNow)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.availableAt, ((TeamNextAvailableTime) object).availableAt)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i = this.fromNow.hashCode() * 31;
        // fromNow's hash times 31 plus availableAt's hash; for example, hashes 4 and 7 give 124 +
        // 7 = 131.
        return this.availableAt.hashCode() + i;
    }

    @Override
    public final String toString() {
        String fromNow = this.fromNow;
        String availableAt = this.availableAt;
        // Label and value arguments alternate, ending with the closing parenthesis.
        return StringConcat.concat("TeamNextAvailableTime(fromNow=", fromNow, ", availableAt=", availableAt, ")");
    }

    /**
     * The argument is unused; both fields start empty from their initializers.
     */
    public TeamNextAvailableTime(int n) {}
}
