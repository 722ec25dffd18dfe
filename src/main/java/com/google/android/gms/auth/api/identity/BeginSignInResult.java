/*
 * Wraps one PendingIntent, which passes through o.a on construction, and writes it to a Parcel as
 * its only field, id 1, handing the incoming flags on to it. Reading it back goes through CREATOR,
 * a b_2.
 */
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.o;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class BeginSignInResult
        extends AbstractSafeParcelable {
  public static final Parcelable.Creator<BeginSignInResult> CREATOR = new b_2();
  private final PendingIntent a;

  public BeginSignInResult(PendingIntent pendingIntent) {
    this.a = o.a(pendingIntent);
  }

  public final PendingIntent a() {
    return this.a;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int headerPos = com.google.android.gms.common.internal.safeparcel.a_2.a(parcel);
    com.google.android.gms.common.internal.safeparcel.a_2.a(parcel, 1, a(), flags, false);
    com.google.android.gms.common.internal.safeparcel.a_2.a(parcel, headerPos);
  }
}
