/*
 * Wraps a single formatted address string, which can be read and written with no checks and is
 * null until set.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class Geocoder implements Serializable {

    private String formattedAddress;

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }
}
