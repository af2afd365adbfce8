/*
 * Formats amounts held in cents as yuan text.
 */
package com.obvilor.dreamgo.util;

public class StringUtils {

    /**
     * 分转元
     * @param value 原值，单位分。
     * @return 单位元，整数时不带小数，否则保留两位小数。
     */
    public static String formatMoney(long value) {
        // Example: 12300 gives "123", while 12345 gives "123.45".
        if (value % 100 == 0) {
            return String.valueOf(value / 100);
        } else {
            return String.format("%.2f", value / 100.0);
        }
    }

    /**
     * Rounds to whole yuan with Math.round, so 250 gives "3" and -250 gives "-2".
     */
    public static String formatAve(long value) {
        return String.valueOf(Math.round(value / 100.0));
    }
}
