package com.pelnetro.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks a resident identity card number (18 characters: region, birth date yyyyMMdd, sequence, check character).
 */
public class IdCardUtil {
    /** The number is correct. */
    public static final int CORRECT = 0;
    public static final int WRONG_LENGTH = 1;
    public static final int WRONG_FORMAT = 2;
    public static final int WRONG_BIRTHDAY = 3;
    public static final int WRONG_CHECK_CODE = 4;

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private final String cardId;

    public IdCardUtil(String cardId) {
        this.cardId = cardId == null ? "" : cardId.trim().toUpperCase();
    }

    /** @return {@link #CORRECT}, or the first thing found wrong */
    public int isCorrect() {
        if (cardId.length() != 18) {
            return WRONG_LENGTH;
        }
        if (!cardId.matches("\\d{17}[\\dX]")) {
            return WRONG_FORMAT;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            Date birthday = format.parse(cardId.substring(6, 14));
            if (birthday.after(new Date())) {
                return WRONG_BIRTHDAY;
            }
        } catch (ParseException e) {
            return WRONG_BIRTHDAY;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (cardId.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11] == cardId.charAt(17) ? CORRECT : WRONG_CHECK_CODE;
    }
}
