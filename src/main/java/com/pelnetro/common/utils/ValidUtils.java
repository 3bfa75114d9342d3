package com.pelnetro.common.utils;

import java.util.regex.Pattern;

/**
 * Checks of what users type.
 */
public class ValidUtils {
    /** A mainland mobile number: 11 digits starting 13 to 19. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** A person's name: Chinese characters (parts joined by "·"), or Latin letters and spaces. */
    private static final Pattern LEGAL_NAME = Pattern.compile("^([\\u4e00-\\u9fa5]{2,20}(·[\\u4e00-\\u9fa5]+)*|[A-Za-z]+( [A-Za-z]+)*)$");

    public static boolean isPhoneValid(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean validateLegalName(String name) {
        return name != null && LEGAL_NAME.matcher(name.trim()).matches();
    }
}
