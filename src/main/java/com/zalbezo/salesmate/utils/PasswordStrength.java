/*
 * Grades a password into one of four levels, each paired with a string resource id and a parsed
 * display color. fromPassword earns up to three points from character classes and then applies the
 * length rules. The final score maps to a level, and any score above three also maps to STRONG.
 */
package com.zalbezo.salesmate.utils;

import android.graphics.Color;

import com.zalbezo.salesmate.R;

public enum PasswordStrength {
    WEAK(R.string.weak, Color.parseColor("#F53636")),
    FAIR(R.string.fair, Color.parseColor("#FF9F01")),
    GOOD(R.string.good, Color.parseColor("#4D88FF")),
    STRONG(R.string.strong, Color.parseColor("#00CC88"));

    /**
     * msg is a string resource id, and color is the ARGB int produced by Color.parseColor.
     */
    public int msg;
    public int color;

    /**
     * MIN_LENGTH is inclusive and the bonus starts above MAX_LENGTH. A length of 15 gets no bonus,
     * while a length of 16 does.
     */
    private static int MIN_LENGTH = 5;
    private static int MAX_LENGTH = 15;

    private PasswordStrength(int msg, int color) {
        this.msg = msg;
        this.color = color;
    }

    public static PasswordStrength fromPassword(String password) {
        int strengthPercentage = 0;
        boolean hasUpper = false, hasLower = false, hasDigit = false, hasSymbol = false;

        // one point each for a symbol, a digit and mixed upper/lower case letters
        for (int i = 0; i < password.length(); i++) {
            char ch = password.charAt(i);
            // The else-if chain lets each character feed only one check. Case tracking stops once
            // both cases are seen, so the mixed-case point is added exactly once. For "Abc12!": A
            // and b give +1, 1 gives +1 and ! gives +1, so the score is 3. A null password throws.
            if (!hasSymbol && !Character.isLetterOrDigit(ch)) {
                strengthPercentage += 1;
                hasSymbol = true;
            } else if (!hasDigit && Character.isDigit(ch)) {
                strengthPercentage += 1;
                hasDigit = true;
            } else if (!hasUpper || !hasLower) {
                if (Character.isUpperCase(ch))
                    hasUpper = true;
                else if (Character.isLetter(ch))
                    hasLower = true;
                if (hasUpper && hasLower)
                    strengthPercentage += 1;
            }
        }
        // passwords shorter than MIN_LENGTH are always weak; longer than MAX_LENGTH earn a bonus point
        int score = 0;
        int len = password.length();
        if (len > MAX_LENGTH) {
            score = strengthPercentage + 1;
        } else if (len >= MIN_LENGTH) {
            score = strengthPercentage;
        }

        // With the bonus, the score can reach 4; the default branch maps that to STRONG. For
        // "abc", the length is below 5, so the score stays 0 and the result is WEAK.
        switch (score) {
            case 0:
                return WEAK;
            case 1:
                return FAIR;
            case 2:
                return GOOD;
            case 3:
                return STRONG;
            default:
                return STRONG;
        }
    }
}
