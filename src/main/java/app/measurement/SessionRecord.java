/*
 * Parcelable record of one session: package and name strings, an origin state, three timestamps,
 * an active flag, a tag and three EventPayload values. It can be built field by field or copied
 * from another record, and writeToParcel writes every field under a numbered id inside one object
 * span.
 */
package app.measurement;

import parcelutil.ParcelWriter;
import preconditions.BundleValidator;

import android.os.Parcel;
import android.os.Parcelable;

public final class SessionRecord extends parcelable.AbstractParcelable {
    public static final Parcelable.Creator<SessionRecord> CREATOR = new creators.ParcelCreator(10);
    public String packageName;
    public String name;
    public SessionState origin;
    public long timestamp;
    public boolean active;
    public String tag;
    public final EventPayload payload;
    public long lastUpdated;
    public EventPayload extra;
    public final long createdAt;
    public final EventPayload trailer;

    /**
     * Copy constructor: it rejects a null source, then copies each field by reference, so the copy
     * shares the source's SessionState and EventPayload objects rather than duplicating them.
     */
    public SessionRecord(SessionRecord sessionRecord) {
        BundleValidator.checkNotNull(sessionRecord);
        this.packageName = sessionRecord.packageName;
        this.name = sessionRecord.name;
        this.origin = sessionRecord.origin;
        this.timestamp = sessionRecord.timestamp;
        this.active = sessionRecord.active;
        this.tag = sessionRecord.tag;
        this.payload = sessionRecord.payload;
        this.lastUpdated = sessionRecord.lastUpdated;
        this.extra = sessionRecord.extra;
        this.createdAt = sessionRecord.createdAt;
        this.trailer = sessionRecord.trailer;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginObject returns the span's start position, which finishObject needs at the end, so
        // every field write must sit between the two calls.
        int start = ParcelWriter.beginObject(parcel, 20293);
        ParcelWriter.writeString(parcel, 2, this.packageName);
        ParcelWriter.writeString(parcel, 3, this.name);
        ParcelWriter.writeParcelable(parcel, 4, this.origin, flags);
        // Primitive fields are written by hand: a header carrying the field id and byte size, 8
        // for a long, followed by the raw value.
        long timestamp = this.timestamp;
        ParcelWriter.writeHeader(parcel, 5, 8);
        parcel.writeLong(timestamp);
        boolean active = this.active;
        ParcelWriter.writeHeader(parcel, 6, 4);
        // The boolean goes out as a 4-byte int, 1 for true and 0 for false.
        parcel.writeInt(active ? 1 : 0);
        ParcelWriter.writeString(parcel, 7, this.tag);
        ParcelWriter.writeParcelable(parcel, 8, this.payload, flags);
        long lastUpdated = this.lastUpdated;
        ParcelWriter.writeHeader(parcel, 9, 8);
        parcel.writeLong(lastUpdated);
        ParcelWriter.writeParcelable(parcel, 10, this.extra, flags);
        long createdAt = this.createdAt;
        ParcelWriter.writeHeader(parcel, 11, 8);
        parcel.writeLong(createdAt);
        ParcelWriter.writeParcelable(parcel, 12, this.trailer, flags);
        ParcelWriter.finishObject(parcel, start);
    }

    public SessionRecord(String packageName, String name, SessionState origin, long timestamp, boolean active, String tag, EventPayload payload, long lastUpdated, EventPayload extra, long createdAt, EventPayload trailer) {
        this.packageName = packageName;
        this.name = name;
        this.origin = origin;
        this.timestamp = timestamp;
        this.active = active;
        this.tag = tag;
        this.payload = payload;
        this.lastUpdated = lastUpdated;
        this.extra = extra;
        this.createdAt = createdAt;
        this.trailer = trailer;
    }
}
