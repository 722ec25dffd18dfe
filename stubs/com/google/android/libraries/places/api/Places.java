/*
 * Plain stand-in for the maps place-search SDK's Places entry point
 * (com.google.android.libraries.places.api.Places; the served AAR fails Debian's aapt):
 * initialize only records that it ran. Nothing is sent anywhere.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    private static boolean initialized;

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
        initialized = true;
    }
}
