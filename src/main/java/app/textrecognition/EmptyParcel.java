/*
 * Parcelable with no fields, created through ParcelCreator(2); writeToParcel writes only an object
 * header, opened with 20293 and then closed.
 */
package app.textrecognition;

import android.os.Parcel;
import android.os.Parcelable;

public final class EmptyParcel extends v5.a_2 {
    public static final Parcelable.Creator<EmptyParcel> CREATOR = new ParcelCreator(2);

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        ParcelWriter.finishObjectHeader(parcel, ParcelWriter.beginObjectHeader(parcel, 20293));
    }
}
