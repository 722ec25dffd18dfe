/*
 * Stand-in for the passphrase-meter library's PasswordTester (not served here), with its own PIN
 * rules: FREQUENTLY_USED for a PIN on a short list of common PINs, NOT_UNIQUE when fewer than half
 * of the digits are different, REPEATING_CHARACTERS for three equal digits in a row, HAS_PATTERN
 * for a run of steps of +1 or -1 across the whole PIN.
 */
package com.wultra.android.passphrasemeter;

import com.wultra.android.passphrasemeter.exceptions.WrongPinException;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PasswordTester {

    private static final PasswordTester INSTANCE = new PasswordTester();
    private static final List<String> COMMON = Arrays.asList(
            "1234", "1111", "0000", "1212", "7777", "1004", "2000", "4444", "2222", "6969",
            "9999", "3333", "5555", "6666", "1122", "1313", "8888", "4321", "2001", "1010",
            "123456", "111111", "000000", "121212", "654321", "123123", "112233", "666666");

    public static PasswordTester getInstance() {
        return INSTANCE;
    }

    public Set<PinTestResult> testPin(String pin) throws WrongPinException {
        if (pin == null || pin.length() < 4 || !pin.matches("[0-9]+")) {
            throw new WrongPinException("PIN must be at least 4 digits");
        }
        Set<PinTestResult> result = EnumSet.noneOf(PinTestResult.class);
        if (COMMON.contains(pin)) {
            result.add(PinTestResult.FREQUENTLY_USED);
        }
        Set<Character> distinct = new HashSet<>();
        for (char c : pin.toCharArray()) {
            distinct.add(c);
        }
        if (distinct.size() * 2 < pin.length()) {
            result.add(PinTestResult.NOT_UNIQUE);
        }
        boolean up = true;
        boolean down = true;
        for (int i = 1; i < pin.length(); i++) {
            int step = pin.charAt(i) - pin.charAt(i - 1);
            up &= step == 1;
            down &= step == -1;
            if (i >= 2 && pin.charAt(i) == pin.charAt(i - 1) && pin.charAt(i) == pin.charAt(i - 2)) {
                result.add(PinTestResult.REPEATING_CHARACTERS);
            }
        }
        if (up || down) {
            result.add(PinTestResult.HAS_PATTERN);
        }
        return result;
    }
}
