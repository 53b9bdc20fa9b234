// Stand-in for the closed com.androidx ad-aggregation SDK's key-value store (no registry serves
// it), kept in the SharedPreferences file "core_mmkv" of the application given to CoreUtilCode.
package com.androidx.utilcode;

import android.content.Context;
import android.content.SharedPreferences;

public class CoreMmkvUtils {
    private static SharedPreferences prefs() {
        return CoreUtilCode.app.getSharedPreferences("core_mmkv", Context.MODE_PRIVATE);
    }

    public static void set(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }
}
