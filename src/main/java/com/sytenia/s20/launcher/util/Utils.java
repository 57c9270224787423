/*
 * Scales dp by display density: 10 dp at density 3.0 gives 30 px.
 */
package com.sytenia.s20.launcher.util;

import android.content.Context;

public class Utils {
    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
