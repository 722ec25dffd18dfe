/*
 * Holds seven string fields with value equality, hashing and a text form over all seven. The
 * fields have no initializers, so the int constructor is what gives them empty strings, and the
 * no-arg constructor reaches it through this(0). equals, hashCode and toString all visit id, name,
 * firstName, lastName, photo, email and then mobile.
 */
package app.model;

import builders.StringBuilderHelper;
import hashing.HashUtils;
import app.annotations.JsonName;
import strings.StringConcat;
import support.StringUtils;
import kotlin.jvm.internal.Intrinsics;

public final class Owner extends BaseModel {
    @JsonName("email")
    private String email;
    @JsonName("firstName")
    private String firstName;
    @JsonName("id")
    private String id;
    @JsonName("lastName")
    private String lastName;
    @JsonName("mobile")
    private String mobile;
    @JsonName("name")
    private String name;
    @JsonName("photo")
    private String photo;

    public Owner() {
        this(0);
    }

    public final void setEmail(String str) {
        this.email = str;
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

    public final void setMobile(String str) {
        this.mobile = str;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final void setPhoto(String str) {
        this.photo = str;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Owner)) {
            return false;
        }
        // The comparison is null-safe, so two fields that a setter left null compare equal to each
        // other.
        if (!Intrinsics.areEqual(this.id, ((Owner) object).id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, ((Owner) object).name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.firstName, ((Owner) object).firstName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastName, ((Owner) object).lastName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.photo, ((Owner) object).photo)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.email, ((Owner) object).email)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mobile, ((Owner) object).mobile)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts a chain of HashUtils.mix calls with multiplier 31, each fed the previous result
        // and the next field.
        int i = this.id.hashCode() * 31;
        int hash = HashUtils.mix(i, 31, this.name);
        int hash2 = HashUtils.mix(hash, 31, this.firstName);
        int hash3 = HashUtils.mix(hash2, 31, this.lastName);
        int hash4 = HashUtils.mix(hash3, 31, this.photo);
        // email is folded by the mix call on this line, and mobile's hash is added last without a
        // multiply, matching its last place in equals.
        return this.mobile.hashCode() + HashUtils.mix(hash4, 31, this.email);
    }

    @Override
    public final String toString() {
        String id = this.id;
        String name = this.name;
        String firstName = this.firstName;
        String lastName = this.lastName;
        String photo = this.photo;
        String email = this.email;
        String mobile = this.mobile;
        // Each builder step ends with the next label, so finish only appends mobile's value and
        // the closing parenthesis.
        StringBuilder apply = StringConcat.startBuilder("Owner(id=", id, ", name=", name, ", firstName=");
        StringBuilderHelper.appendFields(apply, firstName, ", lastName=", lastName, ", photo=");
        StringBuilderHelper.appendFields(apply, photo, ", email=", email, ", mobile=");
        return StringUtils.finish(apply, mobile, ")");
    }

    /**
     * Sets every field to an empty string because the declarations leave them null; the argument
     * itself is not read.
     */
    public Owner(int n) {
        this.id = "";
        this.name = "";
        this.firstName = "";
        this.lastName = "";
        this.photo = "";
        this.email = "";
        this.mobile = "";
    }
}
