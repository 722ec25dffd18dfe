/*
 * Holds nine strings, two ints and a nested Location, with value equality, hashing and text over
 * all twelve fields. id and location start null while the other strings start empty, and hashCode
 * adds 0 for either of them when null. The two-argument constructor takes a firstName and a mask,
 * and the no-arg constructor passes null with a mask that replaces it with an empty string.
 */
package app.model;

import builders.StringBuilderHelper;
import hashing.HashUtils;
import app.annotations.JsonName;
import strings.StringConcat;
import kotlin.jvm.internal.Intrinsics;

public final class User extends BaseModel {
    @JsonName("availability_mode")
    private String availabilityMode = "";
    @JsonName("availability_status")
    private String availabilityStatus = "";
    @JsonName("firstName")
    private String firstName = "";
    @JsonName("id")
    private String id = null;
    @JsonName("lastName")
    private String lastName = "";
    @JsonName("last_seen_at")
    private String lastSeenAt = "";
    @JsonName("linkname")
    private String linkname = "";
    @JsonName("location")
    private Location location = null;
    @JsonName("profileId")
    private int profileId = 0;
    @JsonName("profileUrl")
    private String profileUrl = "";
    @JsonName("roleId")
    private int roleId = 0;
    @JsonName("status")
    private String status = "";

    /**
     * Only the 4 bit of the mask is read; other bits have no effect here.
     */
    public User(String str, int n) {
        super();
        // bit 4 of the mask means firstName was not given
        if ((n & 4) != 0) {
            str = "";
        }
        // This runs after the mask step, so a null firstName gets through only when the 4 bit is
        // set; otherwise a null fails here.
        Intrinsics.checkNotNull(str, "firstName");
        this.firstName = str;
    }

    public final String getAvailabilityStatus() {
        return this.availabilityStatus;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final String getId() {
        return this.id;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final String getProfileUrl() {
        return this.profileUrl;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setAvailabilityMode(String str) {
        this.availabilityMode = str;
    }

    public final void setAvailabilityStatus(String str) {
        this.availabilityStatus = str;
    }

    public final void setFirstName(String str) {
        this.firstName = str;
    }

    public final void setId(String str) {
        this.id = str;
    }

    public final void setLastName(String str) {
        this.lastName = str;
    }

    public final void setLastSeenAt(String str) {
        this.lastSeenAt = str;
    }

    public final void setLinkname(String str) {
        this.linkname = str;
    }

    public final void setLocation(Location location) {
        this.location = location;
    }

    public final void setProfileId(int i) {
        this.profileId = i;
    }

    public final void setProfileUrl(String str) {
        this.profileUrl = str;
    }

    public final void setRoleId(int i) {
        this.roleId = i;
    }

    public final void setStatus(String str) {
        // Fails on null instead of storing it.
        Intrinsics.checkNotNull(str, "<set-?>");
        this.status = str;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof User)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.availabilityMode, ((User) object).availabilityMode)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.availabilityStatus, ((User) object).availabilityStatus)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.firstName, ((User) object).firstName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.id, ((User) object).id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastName, ((User) object).lastName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastSeenAt, ((User) object).lastSeenAt)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.linkname, ((User) object).linkname)) {
            return false;
        }
        // Delegates to Location.equals through areEqual, so two nested locations match when their
        // city, country and timezone match; null matches only null.
        if (!Intrinsics.areEqual(this.location, ((User) object).location)) {
            return false;
        }
        // Both ints are compared by value between the string checks, which keeps equals in
        // declaration order.
        if (this.profileId != ((User) object).profileId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.profileUrl, ((User) object).profileUrl)) {
            return false;
        }
        if (this.roleId != ((User) object).roleId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.status, ((User) object).status)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Begins with availabilityMode's hash times 31, then folds availabilityStatus and
        // firstName through HashUtils.mix.
        int hash = HashUtils.mix(HashUtils.mix(this.availabilityMode.hashCode() * 31, 31, this.availabilityStatus),
                31, this.firstName);
        String id = this.id;
        // A null id adds 0 before the multiply by 31; lastName, lastSeenAt and linkname follow
        // through mix.
        int hash2 = HashUtils.mix(HashUtils.mix(HashUtils.mix((hash + (id == null ? 0 : id.hashCode())) * 31, 31,
                this.lastName), 31, this.lastSeenAt), 31, this.linkname);
        Location location = this.location;
        // A null location likewise adds 0; otherwise Location.hashCode supplies the value.
        int i = (hash2 + (location != null ? location.hashCode() : 0)) * 31;
        // Integer.hashCode returns the int itself, so a profileId of 5 adds 5 before the next
        // multiply.
        int hash3 = HashUtils.mix((Integer.hashCode(this.profileId) + i) * 31, 31, this.profileUrl);
        int i2 = (Integer.hashCode(this.roleId) + hash3) * 31;
        // status's hash is added last with no multiply, completing the same twelve-field order
        // that equals uses.
        return this.status.hashCode() + i2;
    }

    @Override
    public final String toString() {
        String availabilityMode = this.availabilityMode;
        String availabilityStatus = this.availabilityStatus;
        String firstName = this.firstName;
        String id = this.id;
        String lastName = this.lastName;
        String lastSeenAt = this.lastSeenAt;
        String linkname = this.linkname;
        Location location = this.location;
        int profileId = this.profileId;
        String profileUrl = this.profileUrl;
        int roleId = this.roleId;
        String status = this.status;
        // Labels and values alternate, and each call ends with the next field's label.
        StringBuilder apply = StringConcat.startBuilder("User(availabilityMode=", availabilityMode,
                ", availabilityStatus=", availabilityStatus, ", firstName=");
        StringBuilderHelper.appendFields(apply, firstName, ", id=", id, ", lastName=");
        StringBuilderHelper.appendFields(apply, lastName, ", lastSeenAt=", lastSeenAt, ", linkname=");
        apply.append(linkname);
        apply.append(", location=");
        // StringBuilder.append(Object) prints a null location as null and otherwise uses
        // Location.toString.
        apply.append(location);
        apply.append(", profileId=");
        apply.append(profileId);
        apply.append(", profileUrl=");
        apply.append(profileUrl);
        apply.append(", roleId=");
        apply.append(roleId);
        apply.append(", status=");
        apply.append(status);
        apply.append(")");
        return apply.toString();
    }

    /**
     * 4095 has the 4 bit set, since 4095 & 4 is 4, so the null firstName is replaced with an empty
     * string before the null check.
     */
    public User() {
        this(null, 4095);
    }
}
