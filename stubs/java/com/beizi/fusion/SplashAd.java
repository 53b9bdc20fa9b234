// Stand-in for the BeiZi ad SDK's splash ad: a load fills as BeiZiAd says; show puts the ad's view
// into the container.
package com.beizi.fusion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd extends BeiZiAd {
    private final AdListener listener;
    public boolean notShownReported;

    public SplashAd(Context context, View skipView, String unitId, AdListener listener, long timeoutMs) {
        super(context);
        this.listener = listener;
    }

    public void loadAd(int width, int height) {
        if (fill()) listener.onAdLoaded();
        else listener.onAdFailedToLoad(NO_FILL);
    }

    public void show(ViewGroup container) {
        container.addView(new View(context));
        listener.onAdShown();
    }

    public void reportNotShow() {
        notShownReported = true;
    }
}
