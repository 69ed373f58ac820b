/*
 * Static input checks for phone numbers, card numbers and positive amounts; each first rejects
 * text that isEmpty counts as empty.
 */
package com.telnero.testapp.libs.utils;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * String checks used by the input forms.
 */
public class StringUtils {

    private static final Pattern PHONE = Pattern.compile("^\\+?\\d{6,15}$");
    private static final Pattern BANK_CARD = Pattern.compile("^\\d{12,19}$");

    public static boolean isEmpty(CharSequence str) {
        // The literal text "null" also counts as empty, so it fails every check below.
        return str == null || str.length() == 0 || "null".equals(str.toString());
    }

    public static boolean isPhoneNumber(String str) {
        // Surrounding spaces are trimmed first; then an optional leading plus and 6 to 15 digits
        // must follow.
        return !isEmpty(str) && PHONE.matcher(str.trim()).matches();
    }

    public static boolean isBankCardNumber(String str) {
        return !isEmpty(str) && BANK_CARD.matcher(str.replace(" ", "")).matches();
    }

    public static boolean isAmountMoreThanZero(String str) {
        try {
            // Zero or a negative amount gives false, and malformed text such as "1,000" throws
            // NumberFormatException, caught below as false.
            return !isEmpty(str) && new BigDecimal(str.trim()).signum() > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
