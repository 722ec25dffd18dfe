/*
 * Wraps a string list given at construction, with no setter; the list itself is shared by
 * reference, not copied.
 */
package com.zalbezo.salesmate.webservices.models;

import java.util.List;

public class SampleObject {

    private List<String> data;

    public SampleObject(List<String> data) {
        this.data = data;
    }

    public List<String> getData() {
        return data;
    }

}
