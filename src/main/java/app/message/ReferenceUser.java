/*
 * Identifies a user referenced by a message, using an id and a name that both start empty and are
 * written only through setters. Equality, hashing and printing consider exactly these two fields,
 * so lists of references compare element by element on id and name.
 */
package app.message;

import kotlin.jvm.internal.Intrinsics;
import app.annotations.JsonName;
import app.model.BaseModel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReferenceUser extends BaseModel {
    @NotNull
    @JsonName("id")
    private String id = "";
    @NotNull
    @JsonName("name")
    private String name = "";

    public ReferenceUser() {
        this(0);
    }

    public ReferenceUser(int i) {
    }

    public final void setId(@NotNull String id) {
        this.id = id;
    }

    public final void setName(@NotNull String name) {
        this.name = name;
    }

    @NotNull
    public String toString() {
        return "ReferenceUser(id=" + this.id + ", name=" + this.name + ")";
    }

    /**
     * Gives the same hash as a ReferenceTeam with equal fields, for example 3007 for id "a" and an
     * empty name. Neither field is null-checked, so a null passed to either setter breaks this
     * method.
     */
    public int hashCode() {
        int result = this.id.hashCode();
        result = result * 31 + this.name.hashCode();
        return result;
    }

    /**
     * Compares id first, then name; an instanceof check means a ReferenceTeam with the same fields
     * is never equal to this.
     */
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ReferenceUser)) {
            return false;
        } else {
            ReferenceUser that = (ReferenceUser) other;
            if (!Intrinsics.areEqual(this.id, that.id)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.name, that.name);
            }
        }
    }
}
