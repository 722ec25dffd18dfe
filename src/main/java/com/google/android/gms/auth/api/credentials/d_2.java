/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.google.android.gms.auth.api.credentials;

final class d_2 {
}
