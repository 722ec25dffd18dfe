/*
 * Rebuilds a HintRequest from a Parcel. The loop runs up to the reader's end position, and each
 * field header's id, pulled out into fieldId, selects which local it fills. Id 1 is the picker
 * config via CredentialPickerConfig.CREATOR; 2, 3 and 5 are flags; 4 is the account type array; 6
 * and 7 are the server client id and nonce strings; 1000 is the version. Any other id falls to the
 * default branch.
 */
package com.google.android.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class g implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel in) {
    int dataEnd = 0;
    int version = 0;
    CredentialPickerConfig credentialPickerConfig = null;
    boolean emailAddressIdentifierSupported = false;
    boolean phoneNumberSupported = false;
    String[] accountTypes = null;
    boolean supportIdTokens = false;
    String serverClientId = null;
    String idTokenNonce = null;

    dataEnd = SafeParcelReader.b(in);

    while (in.dataPosition() < dataEnd) {
      int id = SafeParcelReader.a(in);
      int fieldId = SafeParcelReader.a(id);

      switch (fieldId) {
        default:
          SafeParcelReader.b(in, id);
          break;
        case 1:
          credentialPickerConfig = SafeParcelReader.a(in, id, CredentialPickerConfig.CREATOR);
          break;
        case 2:
          emailAddressIdentifierSupported = SafeParcelReader.c(in, id);
          break;
        case 3:
          phoneNumberSupported = SafeParcelReader.c(in, id);
          break;
        case 4:
          accountTypes = SafeParcelReader.C(in, id);
          break;
        case 5:
          supportIdTokens = SafeParcelReader.c(in, id);
          break;
        case 6:
          serverClientId = SafeParcelReader.q(in, id);
          break;
        case 7:
          idTokenNonce = SafeParcelReader.q(in, id);
          break;
        case 1000:
          version = SafeParcelReader.g(in, id);
      }
    }

    SafeParcelReader.G(in, dataEnd);

    // As in the other creators, version comes first and the rest follow ids 1 to 7; fields that
    // were never read pass as false or null.
    return new HintRequest(version, credentialPickerConfig, emailAddressIdentifierSupported,
      phoneNumberSupported, accountTypes,
      supportIdTokens, serverClientId, idTokenNonce);
  }

  @Override
  public final Object[] newArray(int size) {
    return new HintRequest[size];
  }
}
