/*
 * Records where a message came from as three strings: a channel type, a URL and a user agent. All
 * three start empty and have setters but no getters. equals, hashCode and toString cover these
 * three fields in that order, so two metadata objects with the same strings are equal and hash
 * alike.
 */
package app.message;

import kotlin.jvm.internal.Intrinsics;
import app.annotations.JsonName;
import app.model.BaseModel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SourceMeta extends BaseModel {
    @NotNull
    @JsonName("channel_type")
    private String channelType = "";
    @NotNull
    @JsonName("url")
    private String url = "";
    @NotNull
    @JsonName("user_agent")
    private String userAgent = "";

    public SourceMeta() {
        this(0);
    }

    public SourceMeta(int i) {
    }

    public final void setChannelType(@NotNull String channelType) {
        this.channelType = channelType;
    }

    public final void setUrl(@NotNull String url) {
        this.url = url;
    }

    public final void setUserAgent(@NotNull String userAgent) {
        this.userAgent = userAgent;
    }

    @NotNull
    public String toString() {
        return "SourceMeta(channelType=" + this.channelType + ", url=" + this.url + ", userAgent=" + this.userAgent + ")";
    }

    /**
     * With channelType "a", url "b" and an empty userAgent the steps are 97, then 97*31 + 98 =
     * 3105, then 3105*31 + 0 = 96255. None of the fields is null-checked, so the setters must not
     * receive null.
     */
    public int hashCode() {
        int result = this.channelType.hashCode();
        result = result * 31 + this.url.hashCode();
        result = result * 31 + this.userAgent.hashCode();
        return result;
    }

    /**
     * Returns false at the first mismatch, checking channelType and then url; when both match, the
     * userAgent comparison decides the result.
     */
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SourceMeta)) {
            return false;
        } else {
            SourceMeta that = (SourceMeta) other;
            if (!Intrinsics.areEqual(this.channelType, that.channelType)) {
                return false;
            } else if (!Intrinsics.areEqual(this.url, that.url)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.userAgent, that.userAgent);
            }
        }
    }
}
