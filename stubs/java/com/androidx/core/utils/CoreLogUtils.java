// Stand-in for the closed com.androidx ad-aggregation SDK (no registry serves it): error logging.
package com.androidx.core.utils;

import android.util.Log;

public class CoreLogUtils {
    public static void e(String msg) {
        Log.e("CoreLogUtils", String.valueOf(msg));
    }
}
