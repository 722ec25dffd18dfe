/*
 * Holds three strings, each starting empty, that are compared, hashed and printed as one value.
 */
package app.model;

import hashing.HashUtils;
import app.annotations.JsonName;
import strings.StringConcat;
import support.StringUtils;
import kotlin.jvm.internal.Intrinsics;

public final class Location extends BaseModel {
    @JsonName("city")
    private String city = "";
    @JsonName("country")
    private String country = "";
    @JsonName("timezone")
    private String timezone = "";

    public Location() {
        this(0);
    }

    public final void setCity(String str) {
        this.city = str;
    }

    public final void setCountry(String str) {
        this.country = str;
    }

    public final void setTimezone(String str) {
        this.timezone = str;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Location)) {
            return false;
        }
        // The fields are checked in declaration order, each with the null-safe
        // Intrinsics.areEqual.
        if (!Intrinsics.areEqual(this.city, ((Location) object).city)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.country, ((Location) object).country)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.timezone, ((Location) object).timezone)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Seeded with city's hash times 31, country is folded in through HashUtils.mix, and
        // timezone's hash is added last without a multiply, covering exactly the fields that
        // equals checks.
        int i = this.city.hashCode() * 31;
        int hash = HashUtils.mix(i, 31, this.country);
        return this.timezone.hashCode() + hash;
    }

    @Override
    public final String toString() {
        String city = this.city;
        String country = this.country;
        String timezone = this.timezone;
        // The builder already ends with the timezone label, so finish supplies its value and the
        // closing parenthesis.
        StringBuilder apply = StringConcat.startBuilder("Location(city=", city, ", country=", country, ", timezone=");
        return StringUtils.finish(apply, timezone, ")");
    }

    /**
     * The argument is unused; the defaults come from the field initializers, which run here
     * because the no-arg constructor delegates to this one.
     */
    public Location(int n) {}
}
