/*
 * Checks phone and ID-card strings against whole-string patterns compiled once; null input gives
 * false instead of throwing.
 */
package com.library.utils;

import java.util.regex.Pattern;

public class RegexUtils {

    /**
     * Any 11 digits starting with 1, so 12345678901 passes here but fails MOBILE_EXACT, which has
     * no 12 prefix.
     */
    private static final Pattern MOBILE_SIMPLE = Pattern.compile("^1\\d{10}$");
    /** Mainland China mobile numbers by carrier prefix. */
    private static final Pattern MOBILE_EXACT = Pattern.compile(
            "^1(3\\d|4[5-9]|5[0-35-9]|6[2567]|7[0-8]|8\\d|9[0-35-9])\\d{8}$");
    /**
     * Only the shape is checked: 17 digits, then a digit, X or x.
     */
    private static final Pattern ID_CARD_18 = Pattern.compile("^\\d{17}[\\dXx]$");

    public static boolean isMobileSimple(CharSequence input) {
        return input != null && MOBILE_SIMPLE.matcher(input).matches();
    }

    public static boolean isMobileExact(CharSequence input) {
        return input != null && MOBILE_EXACT.matcher(input).matches();
    }

    public static boolean isIDCard18(CharSequence input) {
        return input != null && ID_CARD_18.matcher(input).matches();
    }
}
