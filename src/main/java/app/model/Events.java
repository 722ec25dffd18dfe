/*
 * Holds two strings, both starting empty, with value-based equality, hashing and a readable text
 * form built from the same two fields.
 */
package app.model;

import app.annotations.JsonName;
import strings.StringConcat;
import kotlin.jvm.internal.Intrinsics;

public final class Events extends BaseModel {
    @JsonName("visitorIsTyping")
    private String visitorIsTyping = "";
    @JsonName("widgetUserPreference")
    private String widgetUserPreference = "";

    /**
     * Delegates to the int constructor, which is where the field initializers run; the argument
     * passed is ignored.
     */
    public Events() {
        this(0);
    }

    public final void setVisitorIsTyping(String str) {
        this.visitorIsTyping = str;
    }

    public final void setWidgetUserPreference(String str) {
        this.widgetUserPreference = str;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Events)) {
            return false;
        }
        // Intrinsics.areEqual is null-safe, so a null stored through a setter compares without
        // throwing.
        if (!Intrinsics.areEqual(this.visitorIsTyping, ((Events) object).visitorIsTyping)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.widgetUserPreference, ((Events) object).widgetUserPreference)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the same fields as equals, so equal objects hash alike; for example, hashes 2 and 3
        // give 2*31+3 = 65.
        int i = this.visitorIsTyping.hashCode() * 31;
        return this.widgetUserPreference.hashCode() + i;
    }

    @Override
    public final String toString() {
        String visitorIsTyping = this.visitorIsTyping;
        String widgetUserPreference = this.widgetUserPreference;
        return StringConcat.concat("Events(visitorIsTyping=", visitorIsTyping, ", widgetUserPreference=",
                widgetUserPreference, ")");
    }

    public Events(int n) {}
}
