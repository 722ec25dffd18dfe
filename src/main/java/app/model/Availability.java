/*
 * Holds availability settings: a response-time rule, a list of office hours, a reply time and a
 * timezone, each tagged with a @JsonName key. The no-argument constructor delegates to the int
 * constructor, which gives every field except the response-time rule a non-null default. Accessors
 * read and write fields without checks, and equals, hashCode and toString cover the same four
 * fields in declaration order.
 */
package app.model;

import hashing.HashCodes;
import predicates.PredicateGroup;
import kotlin.jvm.internal.Intrinsics;
import app.annotations.JsonName;
import java.util.List;

public final class Availability extends BaseModel {

    @JsonName("calculate_response_time_in_office_hours")
    private Object calculateResponseTimeInOfficeHours;

    @JsonName("office_hours")
    private List<OfficeHour> officeHours;

    @JsonName("reply_time")
    private String replyTime;

    @JsonName("timezone")
    private String timezone;

    public Availability() {
        this(0);
    }

    // The argument is not used; this constructor fills every field with its default.
    public Availability(int i) {
        this.calculateResponseTimeInOfficeHours = null;
        // Starts as a read-only empty list rather than null, so hashCode can call
        // officeHours.hashCode() on a fresh instance.
        this.officeHours = kotlin.collections.CollectionsKt.emptyList();
        this.replyTime = "";
        this.timezone = "";
    }

    public final List getOfficeHours() {
        return this.officeHours;
    }

    public final String getReplyTime() {
        return this.replyTime;
    }

    public final void setCalculateResponseTimeInOfficeHours(PredicateGroup predicateGroup) {
        this.calculateResponseTimeInOfficeHours = predicateGroup;
    }

    public final void setOfficeHours(List list) {
        this.officeHours = list;
    }

    public final void setReplyTime(String str) {
        this.replyTime = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Availability)) {
            return false;
        }
        Availability availability = (Availability) obj;
        if (!Intrinsics.areEqual(this.calculateResponseTimeInOfficeHours, availability.calculateResponseTimeInOfficeHours)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.officeHours, availability.officeHours)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.replyTime, availability.replyTime)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.timezone, availability.timezone)) {
            return false;
        }
        return true;
    }

    public final void setTimezone(String str) {
        this.timezone = str;
    }

    @Override
    public final int hashCode() {
        int i;
        Object obj = this.calculateResponseTimeInOfficeHours;
        if (obj == null) {
            i = 0;
        } else {
            i = obj.hashCode();
        }
        // Uses the response-time rule's hash (0 when null), multiplies it by 31, adds the list
        // hash and multiplies again before folding in replyTime, then adds the timezone hash. On a
        // fresh instance the empty list hashes to 1, so combine receives (1 + 0) * 31 = 31.
        // officeHours and timezone are dereferenced directly, so they must be non-null here.
        return this.timezone.hashCode() + HashCodes.combine((this.officeHours.hashCode() + (i * 31)) * 31, 31, this.replyTime);
    }

    @Override
    public final String toString() {
        Object obj = this.calculateResponseTimeInOfficeHours;
        List list = this.officeHours;
        String str = this.replyTime;
        String str2 = this.timezone;
        return "Availability(calculateResponseTimeInOfficeHours=" + obj + ", officeHours=" + list + ", replyTime=" + str
                + ", timezone=" + str2 + ")";
    }
}
