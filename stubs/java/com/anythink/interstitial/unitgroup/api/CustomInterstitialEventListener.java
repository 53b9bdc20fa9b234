// Stand-in for the AnyThink (TopOn) mediation SDK: how an interstitial adapter reports click, close and show.
package com.anythink.interstitial.unitgroup.api;

public interface CustomInterstitialEventListener {
    void onInterstitialAdClicked();

    void onInterstitialAdClose();

    void onInterstitialAdShow();
}
