/*
 * Character-class check on strings.
 */
package com.pelvaro.wing.util;

public class Strings
{
    /**
     * True when s is non-null and every character is an allowed letter, digit, white space or one
     * of extraChars.
     */
    public static boolean isValidString(String s, boolean letters, boolean digits, boolean whitespace, String extraChars)
    {
        if (s == null)
            return false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Each character must pass one enabled test, so "ab_1" with letters, digits and "_"
            // passes. An empty string passes, and isLetter also accepts non-ASCII letters.
            if (!((letters && Character.isLetter(c)) || (digits && Character.isDigit(c))
                    || (whitespace && Character.isWhitespace(c)) || (extraChars != null && extraChars.indexOf(c) >= 0)))
                return false;
        }
        return true;
    }
}
