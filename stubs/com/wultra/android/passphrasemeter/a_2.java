/*
 * Stand-in for the passphrase-meter library's PIN test result (not served here), under the
 * obfuscated name one build of the code uses (com.wultra.android.passphrasemeter.a_2).
 */
package com.wultra.android.passphrasemeter;

public enum a_2 {
    FREQUENTLY_USED, NOT_UNIQUE, REPEATING_CHARACTERS, HAS_PATTERN
}
