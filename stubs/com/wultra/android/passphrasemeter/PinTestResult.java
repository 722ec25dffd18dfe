/*
 * Stand-in for the passphrase-meter library's PIN test result (not served here).
 */
package com.wultra.android.passphrasemeter;

public enum PinTestResult {
    FREQUENTLY_USED, NOT_UNIQUE, REPEATING_CHARACTERS, HAS_PATTERN
}
