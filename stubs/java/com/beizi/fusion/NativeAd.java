// Stand-in for the BeiZi ad SDK's native (express) ad: a load fills as BeiZiAd says, and a fill
// delivers an ad view.
package com.beizi.fusion;

import android.content.Context;
import android.view.View;

public class NativeAd extends BeiZiAd {
    public final NativeAdListener listener;
    public View adView;
    public boolean destroyed;

    public NativeAd(Context context, String unitId, NativeAdListener listener, long timeoutMs, int count) {
        super(context);
        this.listener = listener;
    }

    public void loadAd(float width, float height) {
        if (fill()) listener.onAdLoaded(adView = new View(context));
        else listener.onAdFailed(NO_FILL);
    }

    public void destroy() {
        destroyed = true;
    }
}
