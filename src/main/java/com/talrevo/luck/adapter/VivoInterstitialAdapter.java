/*
 * Adapts a vivo unified interstitial ad to AnyThink's custom interstitial adapter, for plain loads
 * and client-side bidding. Both entry points read app_id, unit_id and unit_type from serviceExtras
 * and initialize the vivo SDK through LuckManager. The plain load continues right after that call,
 * while the bidding path waits for the init callback before loading. startLoad builds a
 * UnifiedVivoInterstitialAd whose listener sets onAdReady and reports to mLoadListener, the
 * optional ATBiddingListener and mImpressListener. unitType picks the image or the video path in
 * both startLoad and show, so it must not change between a load and its show.
 */
package com.talrevo.luck.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.androidx.support.callback.VivoInitCallback;
import com.androidx.support.utils.LuckManager;
import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingNotice;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

import java.util.Map;

public class VivoInterstitialAdapter extends CustomInterstitialAdapter {

    public static final String TAG = VivoInterstitialAdapter.class.getSimpleName();

    /**
     * Replaced on each startLoad. The listener reads price and sends the win notice through this
     * field, so it always uses the most recent ad.
     */
    public UnifiedVivoInterstitialAd mInterstitialAd;

    public String unitId;
    public String appId;
    /**
     * The value "image" selects loadAd and showAd. Any other value, including null or empty,
     * selects the video calls.
     */
    public String unitType;
    public boolean onAdReady;



    /**
     * Only logs video events. startLoad attaches it to each new ad, and destory detaches it.
     */
    public MediaListener mediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {
            Log.d(TAG, "onVideoStart");
        }

        @Override
        public void onVideoPlay() {
            Log.d(TAG, "onVideoPlay");
        }

        @Override
        public void onVideoPause() {
            Log.d(TAG, "onVideoPause");
        }

        @Override
        public void onVideoCached() {
            Log.d(TAG, "onVideoCached");
        }

        @Override
        public void onVideoCompletion() {
            Log.d(TAG, "onVideoCompletion");
        }

        @Override
        public void onVideoError(VivoAdError error) {
            Log.d(TAG, "onVideoError: " + error.toString());
        }
    };


    @Override
    public String getNetworkPlacementId() {
        return unitId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return "6.1.0.0";
    }

    @Override
    public String getNetworkName() {
        return "vivo";
    }

    @Override
    public boolean setUserDataConsent(Context context, boolean b, boolean b1) {
        // Ignores both consent flags and always returns false.
        return false;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {
        Log.d(TAG, "loadCustomNetworkAd---");
        // A key present with a null value throws on toString. The error is printed and the field
        // keeps its earlier value.
        try {
            if (serviceExtras.containsKey("app_id")) {
                appId = serviceExtras.get("app_id").toString();
            }
            if (serviceExtras.containsKey("unit_id")) {
                unitId = serviceExtras.get("unit_id").toString();
            }
            if (serviceExtras.containsKey("unit_type")) {
                unitType = serviceExtras.get("unit_type").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only unitId is checked here. appId is passed to initVivoSdk as read.
        if (TextUtils.isEmpty(unitId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "vivo unitId is empty.");
            }
            return;
        }

        // With a null callback, startLoad runs right after this call without waiting for any init
        // result.
        LuckManager.getInstance().initVivoSdk(context.getApplicationContext(), appId, null);

        startLoad(context, null);


    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras, ATBiddingListener biddingListener) {
        Log.d(TAG, "startBiddingRequest---");
        try {
            if (serviceExtras.containsKey("app_id")) {
                appId = serviceExtras.get("app_id").toString();
            }
            if (serviceExtras.containsKey("unit_id")) {
                unitId = serviceExtras.get("unit_id").toString();
            }
            if (serviceExtras.containsKey("unit_type")) {
                unitType = serviceExtras.get("unit_type").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Loading starts only in onSuccess. Any Throwable thrown by startLoad there becomes a bid
        // failure carrying its message.
        LuckManager.getInstance().initVivoSdk(context.getApplicationContext(), appId, new VivoInitCallback() {
            @Override
            public void onSuccess() {
                try {
                    startLoad(context, biddingListener);
                } catch (Throwable e) {
                    if (biddingListener != null) {
                        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(e.getMessage()), null);
                    }
                }
            }

            @Override
            public void onFail(@Nullable String msg) {
                // An init failure is reported only to biddingListener; mLoadListener is not told.
                if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(msg), null);
                }
            }
        });


        // Returns true at once to accept the bid; the result comes later through the init or ad
        // callbacks.
        return true;
    }

    private void startLoad(Context context, ATBiddingListener biddingListener) {
        UnifiedVivoInterstitialAdListener adListener = new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdClick() {
                Log.d(TAG, "onAdClick");
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdClicked();
                }
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "onAdClose");
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdClose();
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.d(TAG, "onAdFailed: " + vivoAdError.toString());
                // Cleared so that show and isAdReady refuse an ad whose load failed.
                onAdReady = false;
                if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(vivoAdError.getMsg()), null);
                }
                if (mLoadListener != null) {
                    // Appending "" turns the int code into text and a null message into "null".
                    mLoadListener.onAdLoadError(vivoAdError.getCode() + "", vivoAdError.getMsg() + "");
                }
            }

            @Override
            public void onAdReady() {
                Log.d(TAG, "onAdReady");
                onAdReady = true;
                // A bid is sent when there is a positive price or a non-empty price level. With
                // only a level present, a price of 0 is still reported. Otherwise the bid fails.
                if (mInterstitialAd.getPrice() > 0 || !TextUtils.isEmpty(mInterstitialAd.getPriceLevel())) {
                    if (biddingListener != null) {
                        // The win notice goes to vivo with the same price once AnyThink reports
                        // that this bid won. Plain loads send none.
                        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(mInterstitialAd.getPrice(), appId + System.currentTimeMillis(), new ATBiddingNotice() {
                            @Override
                            public void notifyBidWin(double costPrice, double secondPrice, Map<String, Object> extra) {
                                // Reads getPrice again at notice time instead of using costPrice
                                // or secondPrice.
                                mInterstitialAd.sendWinNotification(mInterstitialAd.getPrice());
                            }
                        }, ATAdConst.CURRENCY.RMB_CENT), null);
                    }

                } else if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("vivo price is empty."), null);
                }
                // Cache-loaded is reported whatever the bid outcome was, so a failed bid can still
                // leave a loaded ad.
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded();
                }
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow");
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdShow();
                }
            }
        };
        // Cleared before the ad is replaced, so a ready flag from an earlier ad cannot mark the
        // new one ready before it loads.
        onAdReady = false;
        // Requires context to be an Activity because of the cast. AdParams is built from unitId
        // alone.
        mInterstitialAd = new UnifiedVivoInterstitialAd((Activity) context, new AdParams.Builder(unitId).build(), adListener);
        mInterstitialAd.setMediaListener(mediaListener);

        // The isEmpty check comes before equals, so a null unitType falls to the video branch. For
        // example, "image" calls loadAd, while "video" or a missing key calls loadVideoAd.
        if (!TextUtils.isEmpty(unitType) && unitType.equals("image")) {
            mInterstitialAd.loadAd();
        } else {
            mInterstitialAd.loadVideoAd();
        }

    }

    @Override
    public void show(Activity activity) {
        // The video path shows on the activity passed here, while showAd takes no activity and
        // relies on the one given at construction.
        if (mInterstitialAd != null && isAdReady()) {
            if (!TextUtils.isEmpty(unitType) && unitType.equals("image")) {
                mInterstitialAd.showAd();
            } else {
                mInterstitialAd.showVideoAd(activity);
            }
        }
    }

    @Override
    public boolean isAdReady() {
        if (mInterstitialAd == null) {
            return false;
        }
        return onAdReady;
    }

    @Override
    public void destory() {
        try {
            // The media listener is detached before the reference is dropped. Any Exception is
            // swallowed, so this method never throws one.
            if (mInterstitialAd != null) {
                mInterstitialAd.setMediaListener(null);
                mInterstitialAd = null;
            }
        } catch (Exception e) {

        }

    }
}
