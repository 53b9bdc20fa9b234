// Stand-in for the ad-aggregation SDK's (com.androidx) network setup: it records the BeiZi app id;
// vivo cannot be set up without an app id.
package com.androidx.support.utils;

import android.content.Context;
import android.text.TextUtils;

import com.androidx.support.callback.VivoInitCallback;

public class LuckManager {
    private static final LuckManager INSTANCE = new LuckManager();

    public String beiziAppId;

    public static LuckManager getInstance() {
        return INSTANCE;
    }

    public void initBeizi(Context context, String appId) {
        beiziAppId = appId;
    }

    public void initVivoSdk(Context context, String appId, VivoInitCallback callback) {
        if (TextUtils.isEmpty(appId)) {
            if (callback != null) callback.onFail("vivo appId is empty");
            return;
        }
        if (callback != null) callback.onSuccess();
    }
}
