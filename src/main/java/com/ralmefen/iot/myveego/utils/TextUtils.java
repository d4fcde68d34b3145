/*
 * A class with a private constructor and a single instance DecimalFormat field using the default
 * pattern.
 */
package com.ralmefen.iot.myveego.utils;

import java.text.DecimalFormat;

public final class TextUtils {

    private DecimalFormat decimalFormat = new DecimalFormat();

    private TextUtils() {
        // Empty constructor.
    }
}
