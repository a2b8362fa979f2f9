/*
 * Checks an 18-character ID number locally in three steps: its format, a weighted checksum, and a
 * birth date that exists and is not after today.
 */
package org.cocos2dx.javascript;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

//身份证号本地校验
public class IDCardValidateUtils {
    //前17位的加权因子
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    //余数 0-10 对应的校验码(ISO 7064 MOD 11-2)
    private static final String CHECK_CODES = "10X98765432";

    //18位: 17位数字加校验码, 出生日期真实且不在将来
    public static boolean validate_effective(String idCard) {
        // Only 17 digits followed by a digit, X or x pass; null, 15-digit numbers and other
        // lengths are rejected.
        if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each of the first 17 digits is multiplied by its weight; the sum stays small, at
            // most 17 × 9 × 10.
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // For example, a sum of 189 gives 189 % 11 = 2, which selects X, so the last character
        // must be X or x.
        if (CHECK_CODES.charAt(sum % 11) != Character.toUpperCase(idCard.charAt(17))) {
            return false;
        }
        try {
            // Characters 7 to 14 hold yyyyMMdd; BASIC_ISO_DATE parses strictly, so a date such as
            // 20230230 throws and the method returns false.
            LocalDate birthday = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            // A birth date equal to today still passes; the current date comes from the device's
            // default time zone.
            return !birthday.isAfter(LocalDate.now());
        } catch (DateTimeParseException e) {
            return false;
        }
    }
}
