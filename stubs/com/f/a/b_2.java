/*
 * Old obfuscated name (com.f.a.b_2, builder b_2.a_2) of the flexible divider's horizontal
 * decoration, kept only until its callers use
 * com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration:
 * a(int) = color(int), a() = showLastDivider(), c() = build().
 */
package com.f.a;

import android.content.Context;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class b_2 extends HorizontalDividerItemDecoration {

    b_2(int color, int size, boolean showLast) {
        super(color, size, showLast);
    }

    public static class a_2 extends HorizontalDividerItemDecoration.Builder {

        public a_2(Context context) {
            super(context);
        }

        public a_2 a(int color) {
            this.color = color;
            return this;
        }

        public a_2 a() {
            this.showLast = true;
            return this;
        }

        public b_2 c() {
            int px = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density * 0.5f));
            return new b_2(color, px, showLast);
        }
    }
}
