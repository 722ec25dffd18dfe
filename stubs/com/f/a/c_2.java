/*
 * Old obfuscated name (com.f.a.c_2, builder c_2.a_2) of the flexible divider's vertical
 * decoration, kept only until its callers use
 * com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration: c() = build().
 */
package com.f.a;

import android.content.Context;

import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

public class c_2 {

    public static class a_2 extends VerticalDividerItemDecoration.Builder {

        public a_2(Context context) {
            super(context);
        }

        public VerticalDividerItemDecoration c() {
            return build();
        }
    }
}
