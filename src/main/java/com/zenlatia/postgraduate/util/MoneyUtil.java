/*
 * Formats an amount in fen as a yuan string with exactly two decimals by giving the integer a
 * scale of 2 through BigDecimal; for example, 1234 gives "12.34" and -5 gives "-0.05".
 */
package com.zenlatia.postgraduate.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MoneyUtil {

    public static String changeFenToYuan(int priceFen) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(BigDecimal.valueOf(priceFen, 2));
    }
    public static String changeFenToYuan(long priceFen) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(BigDecimal.valueOf(priceFen, 2));
    }
}
