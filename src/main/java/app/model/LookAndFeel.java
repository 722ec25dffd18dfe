/*
 * Holds seven string settings and one boolean flag, with setters for all of them and getters for
 * only some. equals compares every field, hashCode folds the same fields in the same order, and
 * toString prints them in that order, so the three must change together when a field is added or
 * removed. The flag is compared with != rather than areEqual because it is a primitive.
 */
package app.model;

import builders.StringBuilderHelper;
import hashing.HashUtils;
import app.annotations.JsonName;
import strings.StringConcat;
import kotlin.jvm.internal.Intrinsics;

public final class LookAndFeel extends BaseModel {
    @JsonName("action_color")
    private String actionColor = "";
    @JsonName("background_color")
    private String backgroundColor = "";
    @JsonName("bottom_spacing")
    private String bottomSpacing = "";
    @JsonName("launcher_position")
    private String launcherPosition = "";
    @JsonName("logo_url")
    private String logoUrl = "";
    @JsonName("messenger_background")
    private String messengerBackground = "";
    @JsonName("show_powered_by")
    private boolean showPoweredBy = false;
    @JsonName("side_spacing")
    private String sideSpacing = "";

    public LookAndFeel() {
        this(0);
    }

    /**
     * Getters exist only for the colors, the logo, the messenger background and the flag;
     * bottomSpacing, launcherPosition and sideSpacing can be set but are read only by equals,
     * hashCode and toString.
     */
    public final String getActionColor() {
        return this.actionColor;
    }

    public final String getBackgroundColor() {
        return this.backgroundColor;
    }

    public final String getLogoUrl() {
        return this.logoUrl;
    }

    public final String getMessengerBackground() {
        return this.messengerBackground;
    }

    public final boolean isShowPoweredBy() {
        return this.showPoweredBy;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof LookAndFeel)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.actionColor, ((LookAndFeel) object).actionColor)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.backgroundColor, ((LookAndFeel) object).backgroundColor)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.bottomSpacing, ((LookAndFeel) object).bottomSpacing)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.launcherPosition, ((LookAndFeel) object).launcherPosition)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.logoUrl, ((LookAndFeel) object).logoUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.messengerBackground, ((LookAndFeel) object).messengerBackground)) {
            return false;
        }
        // A primitive comparison, placed between messengerBackground and sideSpacing so the check
        // order matches the declaration order.
        if (this.showPoweredBy != ((LookAndFeel) object).showPoweredBy) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sideSpacing, ((LookAndFeel) object).sideSpacing)) {
            return false;
        }
        return true;
    }

    public final void setActionColor(String str) {
        this.actionColor = str;
    }

    public final void setBackgroundColor(String str) {
        this.backgroundColor = str;
    }

    public final void setBottomSpacing(String str) {
        this.bottomSpacing = str;
    }

    @Override
    public final int hashCode() {
        // Starts from actionColor's hash times 31 and folds the next five strings through
        // HashUtils.mix with multiplier 31.
        int hash = HashUtils.mix(HashUtils.mix(HashUtils.mix(HashUtils.mix(HashUtils.mix(
                this.actionColor.hashCode() * 31, 31, this.backgroundColor), 31, this.bottomSpacing), 31,
                this.launcherPosition), 31, this.logoUrl), 31, this.messengerBackground);
        // The flag becomes 1 or 0, and the conditional on the next line leaves that value
        // unchanged.
        int poweredBy = this.showPoweredBy ? 1 : 0;
        // The flag is added before the multiply and sideSpacing after it: with a running hash H
        // and the flag set, the result is (H + 1) * 31 + sideSpacing.hashCode(); with the flag
        // clear, it is H * 31 + sideSpacing.hashCode().
        int i = (hash + (poweredBy != 0 ? 1 : poweredBy)) * 31;
        return this.sideSpacing.hashCode() + i;
    }

    public final void setLauncherPosition(String str) {
        this.launcherPosition = str;
    }

    public final void setLogoUrl(String str) {
        this.logoUrl = str;
    }

    public final void setMessengerBackground(String str) {
        this.messengerBackground = str;
    }

    public final void setShowPoweredBy(boolean z) {
        this.showPoweredBy = z;
    }

    public final void setSideSpacing(String str) {
        this.sideSpacing = str;
    }

    @Override
    public final String toString() {
        String actionColor = this.actionColor;
        String backgroundColor = this.backgroundColor;
        String bottomSpacing = this.bottomSpacing;
        String launcherPosition = this.launcherPosition;
        String logoUrl = this.logoUrl;
        String messengerBackground = this.messengerBackground;
        boolean showPoweredBy = this.showPoweredBy;
        String sideSpacing = this.sideSpacing;
        // Labels and values alternate, and each builder call ends with the next field's label, so
        // that field's value comes first in the next call.
        StringBuilder apply = StringConcat.startBuilder("LookAndFeel(actionColor=", actionColor,
                ", backgroundColor=", backgroundColor, ", bottomSpacing=");
        StringBuilderHelper.appendFields(apply, bottomSpacing, ", launcherPosition=", launcherPosition, ", logoUrl=");
        StringBuilderHelper.appendFields(apply, logoUrl, ", messengerBackground=", messengerBackground,
                ", showPoweredBy=");
        // StringBuilder.append(boolean) writes true or false.
        apply.append(showPoweredBy);
        apply.append(", sideSpacing=");
        apply.append(sideSpacing);
        apply.append(")");
        return apply.toString();
    }

    /**
     * The argument is unused; the field initializers give empty strings and false.
     */
    public LookAndFeel(int n) {}
}
