/*
 * Both getters read the display metrics of the given context's resources on every call, so nothing
 * is cached between calls.
 */
package support.common.display.util;

import android.content.Context;

/**
 * Screen size in pixels, used to size full-screen ads.
 */
public class AdSizeUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
