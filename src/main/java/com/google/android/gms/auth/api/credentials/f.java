/*
 * Rebuilds a CredentialRequest from a Parcel using the same loop and switch: each pass takes a
 * field header, and its id picks which of nine locals it fills. Ids 1, 5 and 8 are flags, 2 is the
 * account type array, and 3 and 4 are both CredentialPickerConfig values read through its CREATOR.
 * Ids 6 and 7 are strings and 1000 is the version. Fields absent from the parcel leave their
 * locals at false, 0 or null, and those defaults reach the constructor unchanged.
 */
package com.google.android.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class f implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel in) {
    int id;
    int dataEnd = 0;
    int version = 0;
    boolean passwordLoginSupported = false;
    String[] accountTypes = null;
    CredentialPickerConfig credentialPickerConfig = null;
    CredentialPickerConfig idTokenPickerConfig = null;
    boolean idTokenSupported = false;
    String emailAddressIdentifier = null;
    String sessionId = null;
    boolean multiSelectForIdentifier = false;

    dataEnd = SafeParcelReader.b(in);

    while (in.dataPosition() < dataEnd) {
      id = SafeParcelReader.a(in);

      switch (SafeParcelReader.a(id)) {
        default:
          SafeParcelReader.b(in, id);
          break;
        case 1:
          passwordLoginSupported = SafeParcelReader.c(in, id);
          break;
        case 2:
          accountTypes = SafeParcelReader.C(in, id);
          break;
        case 3:
          credentialPickerConfig = SafeParcelReader.a(in, id, CredentialPickerConfig.CREATOR);
          break;
        case 4:
          idTokenPickerConfig = SafeParcelReader.a(in, id, CredentialPickerConfig.CREATOR);
          break;
        case 5:
          idTokenSupported = SafeParcelReader.c(in, id);
          break;
        case 6:
          emailAddressIdentifier = SafeParcelReader.q(in, id);
          break;
        case 7:
          sessionId = SafeParcelReader.q(in, id);
          break;
        case 8:
          multiSelectForIdentifier = SafeParcelReader.c(in, id);
          break;
        case 1000:
          version = SafeParcelReader.g(in, id);
      }
    }
    
    SafeParcelReader.G(in, dataEnd);

    // The version from id 1000 leads the argument list; the rest follow in field-id order from 1
    // to 8.
    return new CredentialRequest(
      version, passwordLoginSupported, accountTypes, credentialPickerConfig,
      idTokenPickerConfig, idTokenSupported, emailAddressIdentifier,
      sessionId, multiSelectForIdentifier);
  }

  @Override
  public final Object[] newArray(int size) {
    return new CredentialRequest[size];
  }
}
