/*
 * Names the device's connection kind, each constant carrying its name as a string.
 */
package com.zalbezo.salesmate.utils;

public enum NetworkType{

    WI_FI("WI_FI"),
    CELLULAR_NETWORK("CELLULAR_NETWORK"),
    NO_INTERNET("NO_INTERNET");

    public String value;

    NetworkType(String value) {
        this.value = value;
    }
}
