/*
 * Plain stand-in for the maps place-search SDK's AutocompleteActivityMode
 * (com.google.android.libraries.places.widget.model; the served AAR fails Debian's aapt).
 */
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    OVERLAY
}
