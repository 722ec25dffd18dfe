/*
 * Rebuilds a CredentialPickerConfig from a Parcel. It loops until the reader's end position and
 * dispatches each field header by its id. Ids 1 to 3 set the three button and account flags, 4
 * sets the prompt and 1000 the version; fields that never appear keep false or 0.
 */
package com.google.android.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class e implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel in) {
    int id;
    int dataEnd = 0;
    boolean showCancelButton = false;
    boolean showAddAccountButton = false;
    boolean showMoreAccounts = false;
    int prompt = 0;
    int version = 0;

    dataEnd = SafeParcelReader.b(in);

    while (in.dataPosition() < dataEnd) {
      id = SafeParcelReader.a(in);

      switch (SafeParcelReader.a(id)) {
        default:
          SafeParcelReader.b(in, id);
          break;
        case 1:
          showCancelButton = SafeParcelReader.c(in, id);
          break;
        case 2:
          showAddAccountButton = SafeParcelReader.c(in, id);
          break;
        case 3:
          showMoreAccounts = SafeParcelReader.c(in, id);
          break;
        case 4:
          prompt = SafeParcelReader.g(in, id);
          break;
        case 1000:
          version = SafeParcelReader.g(in, id);
      }
    }
    
    SafeParcelReader.G(in, dataEnd);

    // Version is matched last in the switch, from id 1000, yet it is passed first, so the argument
    // order follows the constructor and not the field ids.
    return new CredentialPickerConfig(version, showCancelButton, showAddAccountButton, showMoreAccounts, prompt);
  }

  @Override
  public final Object[] newArray(int count) {
    return new CredentialPickerConfig[count];
  }
}
