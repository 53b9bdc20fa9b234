// Stand-in for Umeng's configuration (no registry serves it): no analytics service is reached,
// so start-up only logs the channel it was given.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "analytics on, channel " + channel);
    }

    public static void setProcessEvent(boolean enable) {
    }
}
