/*
 * Describes a sign-in request made of password options, Google ID token options, an optional
 * session id and a filter flag, and writes it to a Parcel as fields 1 to 4. Instances come from
 * the nested builder a_2, which starts with both option sets unsupported. The static
 * a(BeginSignInRequest) seeds a builder from an existing request. The two nested option types
 * follow the same builder pattern, and the ID token options store their scope list sorted.
 */
package com.google.android.gms.auth.api.identity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.m;
import com.google.android.gms.common.internal.o;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BeginSignInRequest extends AbstractSafeParcelable {
  /**
   * The name is fully qualified because inside this class a_2 refers to the nested builder, which
   * shadows the package-level a_2.
   */
  public static final Parcelable.Creator<BeginSignInRequest> CREATOR = new com.google.android.gms.auth.api.identity.a_2();

  private final PasswordRequestOptions a;
  private final GoogleIdTokenRequestOptions b;
  private final String c;
  private final boolean d;

  public static a_2 a() {
    return new a_2();
  }

  /**
   * Copies each setting into a fresh builder. The three overloads of a are chosen by argument type
   * and take, in turn, the ID token options, the password options and the filter flag. The session
   * id is set only when non-null, which otherwise leaves the builder's null default in place.
   */
  public static a_2 a(BeginSignInRequest request) {
    o.a(request);
    a_2 sb = a()
            .a(request.c())
            .a(request.b())
            .a(request.d);
    String sessionId = request.c;
    if (sessionId != null) {
      sb.a(sessionId);
    }

    return sb;
  }

  /**
   * Being package-private, this constructor is reached from outside the package only through the
   * builder. Both option objects pass through o.a before being stored.
   */
  BeginSignInRequest(PasswordRequestOptions passwordRequestOptions,
          GoogleIdTokenRequestOptions googleIdTokenRequestOptions,
          String sessionId, boolean filterByAuthorizedAccounts) {
    this.a = o.a(passwordRequestOptions);
    this.b = o.a(googleIdTokenRequestOptions);
    this.c = sessionId;
    this.d = filterByAuthorizedAccounts;
  }

  public final PasswordRequestOptions b() {
    return a;
  }

  public final GoogleIdTokenRequestOptions c() {
    return b;
  }

  public final boolean d() {
    return d;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // The value from the opening call is handed to the closing call, so every field write must sit
    // between the two. The option objects are written with the incoming flags.
    int headerPos = com.google.android.gms.common.internal.safeparcel.a_2.a(parcel);
    com.google.android.gms.common.internal.safeparcel.a_2.a(parcel, 1, b(), flags, false);
    com.google.android.gms.common.internal.safeparcel.a_2.a(parcel, 2, c(), flags, false);
    com.google.android.gms.common.internal.safeparcel.a_2.a(parcel, 3, c, false);
    com.google.android.gms.common.internal.safeparcel.a_2.a(parcel, 4, d());
    com.google.android.gms.common.internal.safeparcel.a_2.a(parcel, headerPos);
  }

  @Override
  public final int hashCode() {
    return m.a(this.a, this.b,
            this.c, Boolean.valueOf(this.d));
  }

  @Override
  public final boolean equals(Object other) {
    if (!(other instanceof BeginSignInRequest)) {
      return false;
    }
    BeginSignInRequest request = (BeginSignInRequest) other;
    return m.a(this.a, request.a) && m.a(this.b, request.b) && m.a(this.c, request.c) && this.d == request.d;
  }

  /**
   * Normalizes a scope list: null and empty both become null, and anything else becomes a sorted
   * copy, leaving the caller's list untouched. For example, ["b", "a"] yields a new list ["a",
   * "b"], while an empty list yields null, so an empty list and an absent one are stored alike.
   */
  private static List<String> b(List<String> list) {
    if (list == null || list.isEmpty()) {
      return null;
    }
    List<String> copy = new ArrayList<>(list);
    Collections.sort(copy);
    return copy;
  }

  /**
   * Builder for {@link BeginSignInRequest}.
   */
  public static final class a_2 {
    /**
     * Both defaults are built with supported set to false. As a result, the
     * GoogleIdTokenRequestOptions constructor never calls o.a on the null default server client id
     * when a request is built without setters.
     */
    private PasswordRequestOptions a = PasswordRequestOptions.a().a(false).a();
    private GoogleIdTokenRequestOptions b = GoogleIdTokenRequestOptions.a().a(false).a();
    private String c;
    private boolean d;

    /**
     * Returns an instance of {@link BeginSignInRequest} with the specified parameters.
     */
    public final BeginSignInRequest a() {
      return new BeginSignInRequest(
              this.a,
              this.b,
              this.c,
              this.d);
    }

    public final a_2 a(PasswordRequestOptions options) {
      this.a = o.a(options);
      return this;
    }

    public final a_2 a(GoogleIdTokenRequestOptions options) {
      this.b = o.a(options);
      return this;
    }

    public final a_2 a(String sessionId) {
      this.c = sessionId;
      return this;
    }

    public final a_2 a(boolean filterByAuthorizedAccounts) {
      this.d = filterByAuthorizedAccounts;
      return this;
    }
  }

  /**
   * The field letters do not follow the parcel ids: a is the supported flag, written as field 1,
   * and b is the server client id, written as field 2.
   */
  public static final class GoogleIdTokenRequestOptions extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GoogleIdTokenRequestOptions> CREATOR = new e();
    private final String b;
    private final boolean a;
    private final boolean d;
    private final String c;
    private final String e;
    private final List<String> f;

    public static a_2 a() {
      return new a_2();
    }

    GoogleIdTokenRequestOptions(boolean supported, String serverClientId, String nonce, boolean filterByAuthorizedAccounts, String linkedServiceId, List<String> idTokenDepositionScopes) {
      this.a = supported;
      // Only when ID tokens are requested is serverClientId handed to o.a with the message
      // requiring it. When supported is false, a null id is stored as is.
      if (this.a) {
        o.a((Object) serverClientId, "serverClientId must be provided if Google ID tokens are requested");
      }
      this.b = serverClientId;
      this.c = nonce;
      this.d = filterByAuthorizedAccounts;
      // Scopes go through BeginSignInRequest.b, so the stored list is either null or a sorted
      // copy, never the caller's own list.
      this.f = BeginSignInRequest.b(idTokenDepositionScopes);
      this.e = linkedServiceId;
    }

    public final boolean b() {
      return this.a;
    }

    public final String c() {
      return this.b;
    }

    public final String d() {
      return this.c;
    }

    public final boolean e() {
      return this.d;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
      int headerPos = com.google.android.gms.common.internal.safeparcel.a_2.a(parcel);
      com.google.android.gms.common.internal.safeparcel.a_2.a(parcel, 1, b());
      com.google.android.gms.common.internal.safeparcel.a_2.a(parcel, 2, c(), false);
      com.google.android.gms.common.internal.safeparcel.a_2.a(parcel, 3, d(), false);
      com.google.android.gms.common.internal.safeparcel.a_2.a(parcel, 4, e());
      com.google.android.gms.common.internal.safeparcel.a_2.a(parcel, 5, this.e, false);
      com.google.android.gms.common.internal.safeparcel.a_2.a(parcel, 6, this.f, false);
      com.google.android.gms.common.internal.safeparcel.a_2.a(parcel, headerPos);
    }

    @Override
    public final int hashCode() {
      return m.a(Boolean.valueOf(this.a), this.b, this.c, Boolean.valueOf(this.d), this.e, this.f);
    }

    @Override
    public final boolean equals(Object other) {
      if (!(other instanceof GoogleIdTokenRequestOptions)) {
        return false;
      }
      GoogleIdTokenRequestOptions options = (GoogleIdTokenRequestOptions) other;
      return this.a == options.a
              && m.a(this.b, options.b)
              && m.a(this.c, options.c)
              && this.d == options.d
              && m.a(this.e, options.e)
              && m.a(this.f, options.f);
    }

    /**
     * Builder for {@link GoogleIdTokenRequestOptions}.
     */
    public static final class a_2 {
      private boolean a = false;
      private String b = null;
      private String c = null;
      /**
       * Unlike the supported flag, the filter flag starts as true.
       */
      private boolean d = true;
      private String e = null;
      private List<String> f = null;

      /**
       * Builds from the supported flag, server client id, nonce and filter flag; the linked
       * service id and scope arguments are passed as null.
       */
      public final GoogleIdTokenRequestOptions a() {
        return new GoogleIdTokenRequestOptions(
                a, b, c, d,
                null, null);
      }

      public final a_2 a(boolean supported) {
        this.a = supported;
        return this;
      }
    }
  }

  /**
   * Carries one flag saying whether password sign-in is requested, written as field 1; equality
   * and the hash rest on that flag alone.
   */
  public static final class PasswordRequestOptions
          extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PasswordRequestOptions> CREATOR = new f();
    private final boolean a;

    public static a_2 a() {
      return new a_2();
    }

    PasswordRequestOptions(boolean supported) {
      this.a = supported;
    }

    public final boolean b() {
      return this.a;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
      int headerPos = com.google.android.gms.common.internal.safeparcel.a_2.a(parcel);
      com.google.android.gms.common.internal.safeparcel.a_2.a(parcel, 1, b());
      com.google.android.gms.common.internal.safeparcel.a_2.a(parcel, headerPos);
    }

    @Override
    public final int hashCode() {
      return m.a(Boolean.valueOf(this.a));
    }

    @Override
    public final boolean equals(Object other) {
      if (!(other instanceof PasswordRequestOptions)) {
        return false;
      }
      PasswordRequestOptions options = (PasswordRequestOptions) other;
      return this.a == options.a;
    }

    /**
     * Builder for {@link PasswordRequestOptions}.
     */
    public static final class a_2 {
      private boolean a = false;

      public final PasswordRequestOptions a() {
        return new PasswordRequestOptions(a);
      }

      public final a_2 a(boolean supported) {
        this.a = supported;
        return this;
      }
    }
  }
}
