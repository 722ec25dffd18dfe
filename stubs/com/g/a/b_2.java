/*
 * Second obfuscated name (from another build) of the flexible divider's horizontal decoration,
 * used by one call site. Stand-in for a not-served library: it only reuses com.f.a.b_2.
 */
package com.g.a;

import android.content.Context;

public class b_2 {

    public static class a_2 extends com.f.a.b_2.a_2 {
        public a_2(Context context) {
            super(context);
        }
    }
}
