/*
 * Holds a boolean flag and an untyped value that starts null and is set through a Boolean setter,
 * with equality, hashing and text over both.
 */
package app.model;

import app.annotations.JsonName;
import kotlin.jvm.internal.Intrinsics;

public final class SecuritySettings extends BaseModel {
    @JsonName("can_upload_attachment")
    private boolean canUploadAttachment = false;

    @JsonName("trusted_domains")
    private Object trustedDomains = null;

    public SecuritySettings() {
        this(0);
    }

    public final boolean isCanUploadAttachment() {
        return this.canUploadAttachment;
    }

    public final void setCanUploadAttachment(boolean z) {
        this.canUploadAttachment = z;
    }

    public final void setTrustedDomains(Boolean b) {
        this.trustedDomains = b;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SecuritySettings)) {
            return false;
        }
        if (this.canUploadAttachment != ((SecuritySettings) object).canUploadAttachment) {
            return false;
        }
        // areEqual handles a null trustedDomains on either side.
        if (!Intrinsics.areEqual(this.trustedDomains, ((SecuritySettings) object).trustedDomains)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int canUpload = this.canUploadAttachment ? 1 : 0;
        // The flag becomes 1 or 0 and is then multiplied by 31.
        int i = (canUpload != 0 ? 1 : canUpload) * 31;
        Object obj = this.trustedDomains;
        // A null value adds 0, so a true flag with nothing set hashes to 31 and a false one to 0.
        return i + (obj == null ? 0 : obj.hashCode());
    }

    @Override
    public final String toString() {
        boolean canUpload = this.canUploadAttachment;
        Object obj = this.trustedDomains;
        StringBuilder sb = new StringBuilder("SecuritySettings(canUploadAttachment=");
        sb.append(canUpload);
        sb.append(", trustedDomains=");
        // StringBuilder.append(Object) prints a null value as the text null.
        sb.append(obj);
        sb.append(")");
        return sb.toString();
    }

    /**
     * The argument is unused; the flag starts false and the value null from the initializers.
     */
    public SecuritySettings(int n) {}
}
