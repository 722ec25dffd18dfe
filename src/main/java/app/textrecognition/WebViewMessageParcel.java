/*
 * Immutable Parcelable, created through ParcelCreator(1), holding a ParcelItem array, three
 * ParcelValue slots, two strings, a float, a boolean and three ints. writeToParcel writes every
 * field under ids 2 to 12 inside one object header. The array, the ParcelValues and the strings go
 * through ParcelWriter helpers. The float, ints and boolean each get a writeHeader of size 4
 * followed by a raw Parcel write.
 */
package app.textrecognition;

import android.os.Parcel;
import android.os.Parcelable;

public final class WebViewMessageParcel extends v5.a_2 {
    public static final Parcelable.Creator<WebViewMessageParcel> CREATOR = new ParcelCreator(1);
    public final ParcelItem[] items;
    public final ParcelValue primary;
    public final ParcelValue secondary;
    public final ParcelValue tertiary;
    public final String name;
    public final float weight;
    public final String label;
    public final int count;
    public final boolean enabled;
    public final int flags;
    public final int limit;

    /**
     * Each argument is assigned directly with no checks, so items refers to the caller's array.
     */
    public WebViewMessageParcel(ParcelItem[] parcelItemArr, ParcelValue parcelValue, ParcelValue parcelValue2, ParcelValue parcelValue3, String str, float f, String str2, int i, boolean z, int i2, int i3) {
        this.items = parcelItemArr;
        this.primary = parcelValue;
        this.secondary = parcelValue2;
        this.tertiary = parcelValue3;
        this.name = str;
        this.weight = f;
        this.label = str2;
        this.count = i;
        this.enabled = z;
        this.flags = i2;
        this.limit = i3;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The value from beginObjectHeader is held for the finishObjectHeader call at the end, and
        // every field must be written between the two.
        int beginObjectHeader = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeTypedArray(parcel, 2, this.items, i);
        ParcelWriter.writeParcelable(parcel, 3, this.primary, i);
        ParcelWriter.writeParcelable(parcel, 4, this.secondary, i);
        ParcelWriter.writeParcelable(parcel, 5, this.tertiary, i);
        ParcelWriter.writeString(parcel, 6, this.name);
        // Fixed-width fields need a header written by hand; 4 is the byte size of a Java float or
        // int.
        ParcelWriter.writeHeader(parcel, 7, 4);
        parcel.writeFloat(this.weight);
        ParcelWriter.writeString(parcel, 8, this.label);
        ParcelWriter.writeHeader(parcel, 9, 4);
        parcel.writeInt(this.count);
        ParcelWriter.writeHeader(parcel, 10, 4);
        // The boolean is stored as the int 1 or 0 under id 10.
        parcel.writeInt(this.enabled ? 1 : 0);
        ParcelWriter.writeHeader(parcel, 11, 4);
        parcel.writeInt(this.flags);
        ParcelWriter.writeHeader(parcel, 12, 4);
        parcel.writeInt(this.limit);
        ParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
