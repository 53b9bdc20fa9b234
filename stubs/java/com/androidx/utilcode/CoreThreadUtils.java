// Stand-in for the ad-aggregation SDK's (com.androidx) thread helper: runs work on the main looper.
package com.androidx.utilcode;

import android.os.Handler;
import android.os.Looper;

public class CoreThreadUtils {
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
