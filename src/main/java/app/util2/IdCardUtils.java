/*
 * Validates an ID number in three steps, and each one returns false on failure. First the
 * 18-character shape is checked, then the birth date, then the weighted check digit.
 */
package app.util2;

/**
 * Checks a mainland resident ID number: 18 characters, a real birth date, and the check digit.
 */
public class IdCardUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isValid(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        // Characters 7 to 14 are the birth date as yyyyMMdd; a null parse counts as no real date.
        if (TimeUtils.parseDate(idCard.substring(6, 14), "yyyyMMdd") == null) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The regex has already made the first 17 characters digits, so charAt minus '0' gives
            // the digit value.
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // The check character is the one at index sum % 11, e.g. a sum of 200 gives 200 % 11 = 2
        // and so 'X'; a lower-case 'x' is accepted.
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES[sum % 11];
    }
}
