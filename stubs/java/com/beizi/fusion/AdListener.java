// Stand-in for the BeiZi ad SDK: callbacks of a splash ad.
package com.beizi.fusion;

public interface AdListener {
    void onAdFailedToLoad(int errorCode);

    void onAdLoaded();

    void onAdShown();

    void onAdClicked();

    void onAdClosed();

    void onAdTick(long millisLeft);
}
