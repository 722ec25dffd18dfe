/*
 * Accepts a SpellCheckerInfo only when its package name exactly equals the literal below; an
 * argument of any other type throws ClassCastException.
 */
package app.ui.support;

import android.view.textservice.SpellCheckerInfo;

import java.util.function.Predicate;

public final class GboardSpellCheckerFilter implements Predicate {

    @Override
    public final boolean test(Object spellChecker) {
        return ((SpellCheckerInfo) spellChecker).getPackageName()
                .equals("com.google.android.inputmethod.latin");
    }
}
