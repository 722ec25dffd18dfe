/*
 * Plain stand-in for an unidentified obfuscated library helper (com.a.a.a_2) that BaseFragment
 * calls as a(fragment) when a screen's config asks for injectEvents. No screen sets that flag,
 * and the library is not served here, so this does nothing.
 */
package com.a.a;

public final class a_2 {

    private a_2() {
    }

    public static void a(Object target) {
    }
}
