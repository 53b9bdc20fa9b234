// Stand-in for the BeiZi ad SDK's native (express) ad. There is no ad server: a load reports no
// fill, unless a test called fillNext(eCPM) first; then that one load delivers an ad view.
package com.beizi.fusion;

import android.content.Context;
import android.view.View;

public class NativeAd {
    public static final int NO_FILL = 20001;
    private static int nextEcpm = -1;

    public final NativeAdListener listener;
    public View adView;
    public boolean destroyed;
    private final Context context;
    private int ecpm;

    public static void fillNext(int ecpm) {
        nextEcpm = ecpm;
    }

    public NativeAd(Context context, String unitId, NativeAdListener listener, long timeoutMs, int count) {
        this.context = context;
        this.listener = listener;
    }

    public int getECPM() {
        return ecpm;
    }

    public void loadAd(float width, float height) {
        int fill = nextEcpm;
        nextEcpm = -1;
        if (fill < 0) {
            listener.onAdFailed(NO_FILL);
            return;
        }
        ecpm = fill;
        adView = new View(context);
        listener.onAdLoaded(adView);
    }

    public void destroy() {
        destroyed = true;
    }
}
