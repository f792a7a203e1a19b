package com.ms.chebixia.shop.utils;

import java.math.BigDecimal;

/**
 * 精确的浮点运算: float sums of money go through the decimal values, so 0.1*3 gives 0.3.
 */
public class Arith {

    private static final int DIV_SCALE = 10;

    public static float mul(float v1, float v2) {
        return new BigDecimal(Float.toString(v1)).multiply(new BigDecimal(Float.toString(v2))).floatValue();
    }

    public static float div(float v1, float v2) {
        return new BigDecimal(Float.toString(v1)).divide(new BigDecimal(Float.toString(v2)), DIV_SCALE,
                BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
