/*
 * Holds a status string and a list of user id strings, with getters, setters, and value equality,
 * hashing and text over both.
 */
package app.model;

import app.annotations.JsonName;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class UserAvailability extends BaseModel {
    @JsonName("status")
    private String status;

    @JsonName("userIds")
    private ArrayList<String> userIds;

    public UserAvailability() {
        this(0);
    }

    public final String getStatus() {
        return this.status;
    }

    /**
     * Returns the stored list, not a copy, so changes made through it affect equals and hashCode.
     */
    public final ArrayList getUserIds() {
        return this.userIds;
    }

    public final void setStatus(String str) {
        this.status = str;
    }

    public final void setUserIds(ArrayList arrayList) {
        this.userIds = arrayList;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof UserAvailability)) {
            return false;
        }
        // The list is compared before status, and ArrayList equality compares elements one by one
        // in order.
        if (!Intrinsics.areEqual(this.userIds, ((UserAvailability) object).userIds)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.status, ((UserAvailability) object).status)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // userIds' hash times 31 plus status's hash, in the same order that equals checks them.
        int i = this.userIds.hashCode() * 31;
        return this.status.hashCode() + i;
    }

    @Override
    public final String toString() {
        ArrayList arrayList = this.userIds;
        String str = this.status;
        StringBuilder apply = new StringBuilder("UserAvailability(userIds=");
        apply.append(arrayList);
        apply.append(", status=");
        apply.append(str);
        apply.append(")");
        return apply.toString();
    }

    /**
     * The fields have no initializers, so this constructor supplies the empty list and the empty
     * status; the int is unused.
     */
    public UserAvailability(int n) {
        super();
        ArrayList<String> arrayList = new ArrayList<>();
        userIds = arrayList;
        status = "";
    }
}
