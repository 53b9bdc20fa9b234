// Stand-in for the ad-aggregation SDK's (com.androidx) network setup: it records the app id each ad
// network was set up with. vivo cannot be set up without an app id.
package com.androidx.support.utils;

import android.content.Context;
import android.text.TextUtils;

import com.androidx.support.callback.VivoInitCallback;

public class LuckManager {
    private static final LuckManager INSTANCE = new LuckManager();

    public String beiziAppId;
    public String vivoAppId;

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
        vivoAppId = appId;
        if (callback != null) callback.onSuccess();
    }
}
