/*
 * Holds the Status and Data strings of a transcript download response, filled from those JSON keys
 * through @JsonName. Both fields start as empty strings. equals and hashCode cover both fields.
 */
package chat.response;

import kotlin.jvm.internal.Intrinsics;

import app.annotations.JsonName;

import common.BaseResponse;

import strings.StringFormat;

public final class DownloadTranscriptRes extends BaseResponse {
    @JsonName("Status")
    private String status = "";
    @JsonName("Data")
    private String data = "";

    /**
     * The int constructor has an empty body, so the field initializers alone give both fields
     * their "" defaults.
     */
    public DownloadTranscriptRes() {
        this(0);
    }

    public final String getData() {
        return this.data;
    }



    public final void setData( String string) {
       
        this.data = string;
    }

    public final void setStatus( String string) {
       
        this.status = string;
    }

    @Override
    public final boolean equals( Object object) {
        if (this == object) {
            return true;
          } else if (!( object instanceof DownloadTranscriptRes)) {
            return false;
          }
         DownloadTranscriptRes downloadTranscriptRes = ( DownloadTranscriptRes)object;
         if (!Intrinsics.areEqual( this.status,  downloadTranscriptRes.status)) {
            return false;
          } else if (!Intrinsics.areEqual( this.data,  downloadTranscriptRes.data)) {
            return false;
          }
        return true;
    }

    /**
     * Computes status hash times 31 plus data hash. For status "a" (hash 97) and empty data, the
     * result is 3007.
     */
    @Override
    public final int hashCode() {
        return this.data.hashCode() + ( this.status.hashCode() * 31);
    }

    @Override
    public final String toString() {
        String downTrans = this.status;
        String downTrans2 = this.data;

        return StringFormat.format("DownloadTranscriptRes(status=", downTrans, ", data=", downTrans2, ")");
    }

    public DownloadTranscriptRes(int i) {}
}
