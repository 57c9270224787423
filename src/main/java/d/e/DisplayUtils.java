package d.e;

import android.content.Context;

public class DisplayUtils {
    /** Whole pixels for dp on this screen. */
    public static int convertDpToPixel(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
