/*
 * Holds three channel-name strings, all empty on construction, with getters and setters that store
 * values unchecked. equals compares the three strings in declaration order with null-safe
 * equality, and hashCode and toString walk the same fields in the same order. A new field must
 * therefore be added to all three methods to keep them consistent.
 */
package app.model;

import hashing.HashCodes;
import kotlin.jvm.internal.Intrinsics;
import strings.StringConcat;
import app.annotations.JsonName;
import text.StringBuilders;

public final class ChannelsItem extends BaseModel {

    @JsonName("tenantSpecificChannelNameForWidget")
    private String tenantSpecificChannelNameForWidget;

    @JsonName("contactUnVerifiedChannelName")
    private String contactUnVerifiedChannelName;

    @JsonName("contactVerifiedChannelName")
    private String contactVerifiedChannelName;

    public ChannelsItem() {
        this(0);
    }

    // The argument is not used; this constructor fills every field with its default.
    public ChannelsItem(int i) {
        // Empty strings rather than null keep hashCode from failing on a new instance, because it
        // calls hashCode() directly on the widget name and the verified name.
        this.tenantSpecificChannelNameForWidget = "";
        this.contactUnVerifiedChannelName = "";
        this.contactVerifiedChannelName = "";
    }

    public final String getContactUnVerifiedChannelName() {
        return this.contactUnVerifiedChannelName;
    }

    public final String getContactVerifiedChannelName() {
        return this.contactVerifiedChannelName;
    }

    public final String getTenantSpecificChannelNameForWidget() {
        return this.tenantSpecificChannelNameForWidget;
    }

    public final void setContactUnVerifiedChannelName(String str) {
        this.contactUnVerifiedChannelName = str;
    }

    public final void setContactVerifiedChannelName(String str) {
        this.contactVerifiedChannelName = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChannelsItem)) {
            return false;
        }
        ChannelsItem channelsItem = (ChannelsItem) obj;
        if (!Intrinsics.areEqual(this.tenantSpecificChannelNameForWidget, channelsItem.tenantSpecificChannelNameForWidget)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.contactUnVerifiedChannelName, channelsItem.contactUnVerifiedChannelName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.contactVerifiedChannelName, channelsItem.contactVerifiedChannelName)) {
            return false;
        }
        return true;
    }

    public final void setTenantSpecificChannelNameForWidget(String str) {
        this.tenantSpecificChannelNameForWidget = str;
    }

    @Override
    public final int hashCode() {
        // Multiplies the widget name's hash by 31 and passes it to HashCodes.combine with 31 and
        // the unverified name, then adds the verified name's hash. The widget and verified names
        // must therefore be non-null when this runs.
        return this.contactVerifiedChannelName.hashCode() + HashCodes.combine(this.tenantSpecificChannelNameForWidget.hashCode() * 31, 31, this.contactUnVerifiedChannelName);
    }

    @Override
    public final String toString() {
        String str = this.tenantSpecificChannelNameForWidget;
        String str2 = this.contactUnVerifiedChannelName;
        String str3 = this.contactVerifiedChannelName;
        // Label and value pieces go to StringBuilders.start in output order; the last value and
        // the closing parenthesis are added by StringConcat.appendAndBuild.
        StringBuilder f9 = StringBuilders.start("ChannelsItem(tenantSpecificChannelNameForWidget=", str, ", contactUnVerifiedChannelName=", str2, ", contactVerifiedChannelName=");
        return StringConcat.appendAndBuild(f9, str3, ")");
    }
}
