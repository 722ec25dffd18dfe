package com.zalbezo.salesmate.utils;

import java.util.HashMap;

/**
 * Only Y, A and D are mapped, so "DD/MM/YYYY" becomes "dd/MM/yyyy" while M keeps its case. A null
 * input throws NullPointerException.
 */
public class CaseNormalizer {

    private static HashMap<Character, Character> caseMap = new HashMap<>();
    static {
        caseMap.put('Y', 'y');
        caseMap.put('A', 'a');
        caseMap.put('D', 'd');
    }

    /**
     * Lowercases the letters Y, A and D wherever they appear in the given date format.
     */
    public static String normalizeCase(String date) {
        StringBuilder output = new StringBuilder(date);
        for (int i = 0; i < date.length(); i++) {
            char ch = date.charAt(i);
            if (Character.isLetter(ch)) {
                if (caseMap.containsKey(ch)) {
                    output.setCharAt(i, caseMap.get(ch));
                }
            }
        }
        return output.toString();
    }
}
