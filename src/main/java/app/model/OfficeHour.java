/*
 * Holds three strings, endTime, startTime and weekName, all empty by default, with getters,
 * setters, and value-based equality, hashing and text over the three fields.
 */
package app.model;

import hashing.HashUtils;
import app.annotations.JsonName;
import strings.StringConcat;
import support.StringUtils;
import kotlin.jvm.internal.Intrinsics;

public final class OfficeHour extends BaseModel {
    @JsonName("endTime")
    private String endTime = "";
    @JsonName("startTime")
    private String startTime = "";
    @JsonName("weekName")
    private String weekName = "";

    public OfficeHour() {
        this(0);
    }

    public final String getEndTime() {
        return this.endTime;
    }

    public final String getStartTime() {
        return this.startTime;
    }

    public final String getWeekName() {
        return this.weekName;
    }

    public final void setEndTime(String str) {
        this.endTime = str;
    }

    public final void setStartTime(String str) {
        this.startTime = str;
    }

    public final void setWeekName(String str) {
        this.weekName = str;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof OfficeHour)) {
            return false;
        }
        // equals, hashCode and toString all take endTime first, then startTime, then weekName,
        // which differs from the declaration order.
        if (!Intrinsics.areEqual(this.endTime, ((OfficeHour) object).endTime)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.startTime, ((OfficeHour) object).startTime)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.weekName, ((OfficeHour) object).weekName)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // endTime's hash times 31 seeds HashUtils.mix for startTime, and then weekName's hash is
        // added with no further multiply.
        int i = this.endTime.hashCode() * 31;
        int hash = HashUtils.mix(i, 31, this.startTime);
        return this.weekName.hashCode() + hash;
    }

    @Override
    public final String toString() {
        String endTime = this.endTime;
        String startTime = this.startTime;
        String weekName = this.weekName;
        // The builder stops after the weekName label so that finish can add its value and the
        // closing parenthesis.
        StringBuilder apply = StringConcat.startBuilder("OfficeHour(endTime=", endTime, ", startTime=", startTime,
                ", weekName=");
        return StringUtils.finish(apply, weekName, ")");
    }

    /**
     * The argument is unused; the empty-string initializers run here because the no-arg
     * constructor delegates to this one.
     */
    public OfficeHour(int n) {}
}
