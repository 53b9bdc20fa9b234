// Stand-in for the vivo ad SDK's interstitial ad. There is no ad server: a load reports no fill,
// unless a test called fillNext(price) first. It records which load and show kind ran (image or
// video) and the price of a win notice.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoInterstitialAd {
    public static final int NO_FILL = 402;
    private static int nextPrice = -1;

    private final UnifiedVivoInterstitialAdListener listener;
    public String loaded;
    public String shown;
    public int winPrice = -1;
    private int price;

    public static void fillNext(int price) {
        nextPrice = price;
    }

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setMediaListener(MediaListener listener) {
    }

    public void loadAd() {
        load("image");
    }

    public void loadVideoAd() {
        load("video");
    }

    private void load(String kind) {
        loaded = kind;
        int fill = nextPrice;
        nextPrice = -1;
        if (fill < 0) {
            listener.onAdFailed(new VivoAdError(NO_FILL, "no ad"));
            return;
        }
        price = fill;
        listener.onAdReady();
    }

    public void showAd() {
        shown = "image";
        listener.onAdShow();
    }

    public void showVideoAd(Activity activity) {
        shown = "video";
        listener.onAdShow();
    }

    public int getPrice() {
        return price;
    }

    public String getPriceLevel() {
        return null;
    }

    public void sendWinNotification(int price) {
        winPrice = price;
    }
}
