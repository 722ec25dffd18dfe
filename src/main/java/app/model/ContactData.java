/*
 * Represents a contact with an id, name, email, a deleted flag and an optional Owner. The
 * no-argument constructor passes 31 as the mask to the four-argument constructor. Its low bits
 * replace the three strings with empty ones before the null checks run, so a default instance has
 * empty strings, deleted false and no owner. Setters store values without checks, while equals,
 * hashCode and toString cover all five fields in declaration order.
 */
package app.model;

import hashing.HashCodes;
import kotlin.jvm.internal.Intrinsics;
import app.annotations.JsonName;
import text.StringBuilders;

public final class ContactData extends BaseModel {

    @JsonName("id")
    private String id;

    @JsonName("name")
    private String name;

    @JsonName("email")
    private String email;

    /**
     * Tagged isDeleted, which is also the label toString prints for it.
     */
    @JsonName("isDeleted")
    private boolean deleted;

    @JsonName("owner")
    private Owner owner;

    public ContactData() {
        // 31 has bits 1, 2 and 4 set, so all three null arguments become empty strings and pass
        // the null checks.
        this(null, null, null, 31);
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final void setDeleted(boolean z) {
        this.deleted = z;
    }

    public final void setEmail(String str) {
        this.email = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContactData)) {
            return false;
        }
        ContactData contactData = (ContactData) obj;
        if (!Intrinsics.areEqual(this.id, contactData.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, contactData.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.email, contactData.email)) {
            return false;
        }
        if (this.deleted != contactData.deleted) {
            return false;
        }
        if (!Intrinsics.areEqual(this.owner, contactData.owner)) {
            return false;
        }
        return true;
    }

    public final void setId(String str) {
        this.id = str;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final void setOwner(Owner owner) {
        this.owner = owner;
    }

    @Override
    public final int hashCode() {
        // Folds id, name and email in order, then adds 1 or 0 for the deleted flag before the next
        // multiply by 31; a null owner adds 0. id is dereferenced directly, so it must be non-null
        // even though setId accepts any value.
        int h = HashCodes.combine(HashCodes.combine(this.id.hashCode() * 31, 31, this.name), 31, this.email);
        boolean z = this.deleted;
        int i = 0;
        int i8 = z ? 1 : 0;
        int i9 = (h + i8) * 31;
        Owner owner = this.owner;
        if (owner != null) {
            i = owner.hashCode();
        }
        return i9 + i;
    }

    @Override
    public final String toString() {
        String str = this.id;
        String str2 = this.name;
        String str3 = this.email;
        boolean z = this.deleted;
        Owner owner = this.owner;
        StringBuilder f9 = StringBuilders.start("ContactData(id=", str, ", name=", str2, ", email=");
        f9.append(str3);
        f9.append(", isDeleted=");
        f9.append(z);
        f9.append(", owner=");
        f9.append(owner);
        f9.append(")");
        return f9.toString();
    }

    // Bits 1, 2 and 4 of i make id, name and email fall back to an empty string.
    public ContactData(String str, String str2, String str3, int i) {
        str = (i & 1) != 0 ? "" : str;
        str2 = (i & 2) != 0 ? "" : str2;
        str3 = (i & 4) != 0 ? "" : str3;
        // When a mask bit is clear, a null argument reaches these checks and
        // Intrinsics.checkNotNull throws with the field's name as its message.
        Intrinsics.checkNotNull(str, "id");
        Intrinsics.checkNotNull(str2, "name");
        Intrinsics.checkNotNull(str3, "email");
        this.id = str;
        this.name = str2;
        this.email = str3;
        this.deleted = false;
        this.owner = null;
    }
}
