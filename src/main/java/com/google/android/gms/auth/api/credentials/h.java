/*
 * Reads an IdToken back from a Parcel, matching id 1 to the account type and id 2 to the token
 * string, the same ids IdToken.writeToParcel uses.
 */
package com.google.android.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class h
    implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel in) {
    int dataEnd = 0;
    String accountType = null;
    String idToken = null;

    dataEnd = SafeParcelReader.b(in);

    while (in.dataPosition() < dataEnd) {
      int dataStart = SafeParcelReader.a(in);
      
      switch (SafeParcelReader.a(dataStart)) {
        default:
          SafeParcelReader.b(in, dataStart);
          break;
        case 1:
          accountType = SafeParcelReader.q(in, dataStart);
          break;
        case 2:
          idToken = SafeParcelReader.q(in, dataStart);
      }
    }

    SafeParcelReader.G(in, dataEnd);

    // A parcel missing either field leaves that local null, and the null then reaches the
    // constructor's non-empty checks.
    return new IdToken(accountType, idToken);
  }

  @Override
  public final Object[] newArray(int size) {
    return new IdToken[size];
  }
}
