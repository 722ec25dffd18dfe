/*
 * Parcelable span holding a sequence number and start and end times in milliseconds.
 */
package app.measurement;

import parcelutil.ParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;

public final class TimeWindow extends parcelable.AbstractParcelable {
    public static final Parcelable.Creator<TimeWindow> CREATOR = new creators.ParcelCreator(9);
    public final long startMillis;
    public final int sequence;
    public final long endMillis;

    /**
     * Argument order is sequence, start, end, unlike the parcel order of start, sequence, end.
     */
    public TimeWindow(int sequence, long startMillis, long endMillis) {
        this.startMillis = startMillis;
        this.sequence = sequence;
        this.endMillis = endMillis;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObject(parcel, 20293);
        // Each field is a header with its id and byte size, 8 for a long and 4 for the int,
        // followed by the value.
        ParcelWriter.writeHeader(parcel, 1, 8);
        parcel.writeLong(this.startMillis);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.sequence);
        ParcelWriter.writeHeader(parcel, 3, 8);
        parcel.writeLong(this.endMillis);
        ParcelWriter.finishObject(parcel, start);
    }
}
