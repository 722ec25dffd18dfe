/*
 * Stand-in for the passphrase-meter library's exception (not served here): the PIN given to the
 * tester is not 4 or more digits.
 */
package com.wultra.android.passphrasemeter.exceptions;

public class WrongPinException extends Exception {

    public WrongPinException(String message) {
        super(message);
    }
}
