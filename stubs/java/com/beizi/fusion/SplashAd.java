// Stand-in for the BeiZi ad SDK's splash ad. There is no ad server: a load reports no fill, unless
// a test called fillNext(eCPM) first. show puts the ad's view into the container.
package com.beizi.fusion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {
    public static final int NO_FILL = 20001;
    private static int nextEcpm = -1;

    private final AdListener listener;
    public boolean notShownReported;
    private final Context context;
    private int ecpm;

    public static void fillNext(int ecpm) {
        nextEcpm = ecpm;
    }

    public SplashAd(Context context, View skipView, String unitId, AdListener listener, long timeoutMs) {
        this.context = context;
        this.listener = listener;
    }

    public int getECPM() {
        return ecpm;
    }

    public void loadAd(int width, int height) {
        int fill = nextEcpm;
        nextEcpm = -1;
        if (fill < 0) {
            listener.onAdFailedToLoad(NO_FILL);
            return;
        }
        ecpm = fill;
        listener.onAdLoaded();
    }

    public void show(ViewGroup container) {
        container.addView(new View(context));
        listener.onAdShown();
    }

    public void reportNotShow() {
        notShownReported = true;
    }
}
