package com.talsatix.ttxcclub.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money and points as the screens show them.
 */
public class PriceUtils {

    /** The amount with two decimals, rounded half up: 9.5 gives "9.50", 19.005 gives "19.01". */
    public static String m2(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
