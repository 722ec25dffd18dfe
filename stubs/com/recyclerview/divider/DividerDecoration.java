/*
 * Stand-in for the flexible RecyclerView divider library (not served here), under a renamed
 * package/class name that one build of the code imports. It only gives the builder names that
 * code calls and builds the same divider as com.f.a.b_2 (a thin line under each row; the no-arg
 * option draws it under the last row too, as com.f.a.b_2.a_2.a() does).
 */
package com.recyclerview.divider;

import android.content.Context;

public class DividerDecoration {

    public static class Builder extends com.f.a.b_2.a_2 {

        public Builder(Context context) {
            super(context);
        }

        public Builder color(int color) {
            a(color);
            return this;
        }

        public Builder withDefaults() {
            a();
            return this;
        }

        public com.f.a.b_2 build() {
            return c();
        }
    }
}
