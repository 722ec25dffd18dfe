/*
 * Declares a public interface extending i that adds no members itself.
 */
package com.google.android.gms.auth.api.credentials;

import com.google.android.gms.common.api.i;

public interface a_2 extends i {}
