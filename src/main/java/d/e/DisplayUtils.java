package d.e;

import android.content.Context;

public class DisplayUtils {
    /** Whole pixels for dp on this screen. */
    public static int convertDpToPixel(Context context, float dp) {
        return Math.round(com.sytenia.s20.launcher.util.Utils.convertDpToPixel(dp, context));
    }
}
