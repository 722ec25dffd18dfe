/*
 * Rebuilds a Credential from a Parcel written in the safe-parcel layout. The reader's end position
 * bounds a loop that takes one field header per pass and routes it by id to one of eight locals,
 * all starting as null. Ids 1 to 6, 9 and 10 are matched, and any other id, 7 and 8 included, goes
 * to the default branch. After the loop the end position is handed to G, and the locals are passed
 * to the Credential constructor in id order.
 */
package com.google.android.gms.auth.api.credentials;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class c_2 implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel in) {
    int dataEnd = 0;
    String _id = null;
    String password = null;
    Uri profilePictureUri = null;
    ArrayList idTokens = null;
    String accountType = null;
    String name = null;
    String givenName = null;
    String familyName = null;
    dataEnd = SafeParcelReader.b(in);

    while (in.dataPosition() < dataEnd) {
      int dataStart = SafeParcelReader.a(in);

      switch (SafeParcelReader.a(dataStart)) {
        default:
          SafeParcelReader.b(in, dataStart);
          break;
        case 1:
          _id = SafeParcelReader.q(in, dataStart);
          break;
        case 2:
          password = SafeParcelReader.q(in, dataStart);
          break;
        case 3:
          profilePictureUri = SafeParcelReader.a(in, dataStart, Uri.CREATOR);
          break;
        case 4:
          // Field 4 is read with IdToken.CREATOR, so each element is rebuilt through h.
          idTokens = SafeParcelReader.c(in, dataStart, IdToken.CREATOR);
          break;
        case 5:
          accountType = SafeParcelReader.q(in, dataStart);
          break;
        case 6:
          name = SafeParcelReader.q(in, dataStart);
          break;
        case 9:
          givenName = SafeParcelReader.q(in, dataStart);
          break;
        case 10:
          familyName = SafeParcelReader.q(in, dataStart);
      }
    }
    SafeParcelReader.G(in, dataEnd);
    return new Credential(_id, password, profilePictureUri, idTokens, accountType, name, givenName, familyName);
  }

  @Override
  public final Object[] newArray(int size) {
    return new Credential[size];
  }
}
