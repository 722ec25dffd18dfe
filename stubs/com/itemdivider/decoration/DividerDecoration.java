/*
 * Stand-in for the flexible RecyclerView divider library (not served here), under a renamed
 * package/class name that one build of the code imports. It only gives the builder names that
 * code calls and builds the same divider as com.f.a.b_2 (a thin line under each row; the no-arg
 * option draws it under the last row too, as com.f.a.b_2.a_2.a() does).
 */
package com.itemdivider.decoration;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class DividerDecoration {

    public static class DividerBuilder extends com.f.a.b_2.a_2 {

        public DividerBuilder(Context context) {
            super(context);
        }

        public DividerBuilder colorResId(int colorResId) {
            a(ContextCompat.getColor(context, colorResId));
            return this;
        }

        public DividerBuilder applyStyle() {
            a();
            return this;
        }

        public com.f.a.b_2 build() {
            return c();
        }
    }
}
