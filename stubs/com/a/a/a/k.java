/*
 * Plain stand-in for the Fabric Answers ContentViewEvent (an outside analytics service, not served
 * here), under the name the code uses (com.a.a.a.k): a(name) sets the content name.
 */
package com.a.a.a;

public class k {

    String contentName;

    public k a(String contentName) {
        this.contentName = contentName;
        return this;
    }
}
