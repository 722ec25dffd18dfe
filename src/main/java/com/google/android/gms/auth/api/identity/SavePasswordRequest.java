/*
 * Holds a SignInPassword and an optional session id, and writes them to a Parcel as fields 1 and
 * 2. The nested builder a_2 collects both values, and a(SavePasswordRequest) seeds a builder from
 * an existing request.
 */
package com.google.android.gms.auth.api.identity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.m;
import com.google.android.gms.common.internal.o;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class SavePasswordRequest extends AbstractSafeParcelable {
  public static final Parcelable.Creator<SavePasswordRequest> CREATOR = new g();
  private final SignInPassword a;
  private final String b;

  public static a_2 a() {
    return new a_2();
  }

  public static a_2 a(SavePasswordRequest request) {
    o.a(request);
    // request.b() returns the SignInPassword, so the a(SignInPassword) overload is chosen. The
    // session id follows only when non-null, which otherwise leaves the builder's null default.
    a_2 sb = a().a(request.b());
    String sessionId = request.b;
    if (sessionId != null) {
      sb.a(sessionId);
    }

    return sb;
  }

  /**
   * The builder's a(SignInPassword) does not call o.a, so a password set through the builder first
   * reaches o.a here, at build time.
   */
  SavePasswordRequest(SignInPassword signInPassword, String sessionId) {
    this.a = o.a(signInPassword);
    this.b = sessionId;
  }

  public SignInPassword b() {
    return this.a;
  }

  @Override
  public int hashCode() {
    return m.a(this.a, this.b);
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof SavePasswordRequest)) {
      return false;
    }
    SavePasswordRequest request = (SavePasswordRequest) other;
    return m.a(this.a, request.a) && m.a(this.b, request.b);
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    int headerPos = com.google.android.gms.common.internal.safeparcel.a_2.a(parcel);
    com.google.android.gms.common.internal.safeparcel.a_2.a(parcel, 1, b(), flags, false);
    // The session id has no getter, so it is written straight from the field.
    com.google.android.gms.common.internal.safeparcel.a_2.a(parcel, 2, this.b, false);
    com.google.android.gms.common.internal.safeparcel.a_2.a(parcel, headerPos);
  }

  public static final class a_2 {
    private SignInPassword a;
    private String b;

    public final SavePasswordRequest a() {
      return new SavePasswordRequest(this.a, this.b);
    }

    public final a_2 a(SignInPassword signInPassword) {
      this.a = signInPassword;
      return this;
    }

    public final a_2 a(String sessionId) {
      this.b = sessionId;
      return this;
    }
  }
}
