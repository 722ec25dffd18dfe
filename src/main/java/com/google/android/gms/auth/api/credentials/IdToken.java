/*
 * Holds an account type and an ID token string as an immutable pair that can travel through a
 * Parcel. writeToParcel writes the pair as fields 1 and 2. CREATOR is an h, whose reader matches
 * ids 1 and 2 and feeds both values back into the same constructor, so a round trip rebuilds the
 * pair field for field.
 */
package com.google.android.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Arrays;

import com.google.android.gms.common.internal.ReflectedParcelable;
import com.google.android.gms.common.internal.m;
import com.google.android.gms.common.internal.o;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class IdToken extends AbstractSafeParcelable
    implements ReflectedParcelable {

  public static final Parcelable.Creator<IdToken> CREATOR = new h();
  private final String a;
  private final String b;

  public IdToken(String accountType, String idToken) {
    // Each condition given to o.b is true only for a non-null, non-empty string, per
    // TextUtils.isEmpty. A token read from a parcel that lacked either field arrives here with
    // null.
    o.b(!TextUtils.isEmpty(accountType), "account type string cannot be null or empty");
    o.b(!TextUtils.isEmpty(idToken), "id token string cannot be null or empty");
    this.a = accountType;
    this.b = idToken;
  }

  public final String a() {
    return a;
  }

  public final String b() {
    return b;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int dataPosition = com.google.android.gms.common.internal.safeparcel.a_2.a(dest);
    com.google.android.gms.common.internal.safeparcel.a_2.a(dest, 1, a(), false);
    com.google.android.gms.common.internal.safeparcel.a_2.a(dest, 2, b(), false);
    com.google.android.gms.common.internal.safeparcel.a_2.a(dest, dataPosition);
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof IdToken)) return false;
    IdToken that = (IdToken) other;
    return m.a(a, that.a) && m.a(b, that.b);
  }

  @Override
  public final int hashCode() {
    return Arrays.hashCode(new Object[] {a, b});
  }
}
