// Stand-in for Umeng analytics (no registry serves it): events are written to the log instead of
// being sent to an analytics service.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public enum PageMode { AUTO }

    public static void onEvent(Context context, String eventId) {
        Log.i("MobclickAgent", "event " + eventId);
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
