package com.obrenor.util;

import java.util.regex.Pattern;

public class RegexUtils {

    /**
     * True when the whole input matches the expression.
     */
    public static boolean matches(String input, String regex) {
        return Pattern.matches(regex, input);
    }

    /**
     * The input with every match of the expression removed.
     */
    public static String exceptMatches(String input, String regex) {
        return input.replaceAll(regex, "");
    }
}
