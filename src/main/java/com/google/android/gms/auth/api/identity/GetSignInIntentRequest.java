/*
 * Holds a server client id, an optional nonce and an optional hosted domain, and writes them to a
 * Parcel as fields 1 to 3. Instances come from the nested builder a_2. a(GetSignInIntentRequest)
 * refills a builder from an existing request, so one value can be changed while the others are
 * kept.
 */
package com.google.android.gms.auth.api.identity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.m;
import com.google.android.gms.common.internal.o;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class GetSignInIntentRequest extends AbstractSafeParcelable {
  public static final Parcelable.Creator<GetSignInIntentRequest> CREATOR = new d_2();
  private final String a;
  private final String b;
  private String c;

  public static a_2 a() {
    return new a_2();
  }

  /**
   * Copies the server client id and nonce through the builder setters a and b. The hosted domain
   * is set only when non-null, which matches the builder's null default.
   */
  public static a_2 a(GetSignInIntentRequest request) {
    o.a(request);
    a_2 sb = a()
            .a(request.b())
            .b(request.c());
    String hostedDomain = request.c;
    if (hostedDomain != null) {
      sb.c(hostedDomain);
    }

    return sb;
  }

  /**
   * Receives whatever the builder holds, so a builder on which a was never called passes a null
   * server client id to o.a here.
   */
  GetSignInIntentRequest(String serverClientId, String nonce, String hostedDomain) {
    o.a((Object) serverClientId);
    this.a = serverClientId;
    this.b = nonce;
    this.c = hostedDomain;
  }

  public String b() {
    return this.a;
  }

  public String c() {
    return this.b;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    int headerPos = com.google.android.gms.common.internal.safeparcel.a_2.a(parcel);
    com.google.android.gms.common.internal.safeparcel.a_2.a(parcel, 1, b(), false);
    com.google.android.gms.common.internal.safeparcel.a_2.a(parcel, 2, c(), false);
    com.google.android.gms.common.internal.safeparcel.a_2.a(parcel, 3, this.c, false);
    com.google.android.gms.common.internal.safeparcel.a_2.a(parcel, headerPos);
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof GetSignInIntentRequest)) {
      return false;
    }
    GetSignInIntentRequest request = (GetSignInIntentRequest) other;
    return m.a(this.a, request.a) && m.a(this.b, request.b) && m.a(this.c, request.c);
  }

  @Override
  public int hashCode() {
    return m.a(this.a, this.b, this.c);
  }

  /**
   * Builder for {@link GetSignInIntentRequest}.
   */
  public static final class a_2 {
    private String a;
    private String b;
    private String c;

    public final GetSignInIntentRequest a() {
      return new GetSignInIntentRequest(this.a, this.b, this.c);
    }

    /**
     * The id is passed to o.a here as well as in the constructor.
     */
    public final a_2 a(String serverClientId) {
      o.a((Object) serverClientId);
      this.a = serverClientId;
      return this;
    }

    public final a_2 b(String nonce) {
      this.b = nonce;
      return this;
    }

    public final a_2 c(String hostedDomain) {
      this.c = hostedDomain;
      return this;
    }
  }
}
