/*
 * Stand-in for the flexible RecyclerView divider library (not served here), under a renamed
 * package/class name that one build of the code imports. It only gives the builder names that
 * code calls and builds the same divider as com.f.a.b_2 (a thin line under each row; the no-arg
 * option draws it under the last row too, as com.f.a.b_2.a_2.a() does).
 */
package com.divider.itemdecoration;

import android.content.Context;

public class ItemDecorations {

    public static class DividerBuilder extends com.f.a.b_2.a_2 {

        public DividerBuilder(Context context) {
            super(context);
        }

        public DividerBuilder color(int color) {
            a(color);
            return this;
        }

        public DividerBuilder applyDefaults() {
            a();
            return this;
        }

        public com.f.a.b_2 build() {
            return c();
        }
    }
}
