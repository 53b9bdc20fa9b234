/*
 * Adapts a BeiZi splash ad to AnyThink's custom splash adapter, both for plain loads and for
 * client-side bidding. Each entry point posts its work to the UI thread, reads app_id and unit_id
 * from serviceExtras and initializes the SDK through LuckManager before calling the shared
 * startLoad. startLoad builds a SplashAd whose listener sends load results to mLoadListener and,
 * when bidding, to the ATBiddingListener. It sends show, click and dismiss events to
 * mImpressionListener. The mBeiZiSplashAd and onAdReady fields are shared by that listener, show
 * and isAdReady, so show only displays an ad after its load has succeeded.
 */
package com.talrevo.luck.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.androidx.support.utils.LuckManager;
import com.androidx.utilcode.CoreThreadUtils;
import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.beizi.fusion.AdListener;
import com.beizi.fusion.SplashAd;

import java.util.Map;

import support.common.display.util.AdSizeUtils;

public class BeiZiSplashAdapter extends CustomSplashAdapter {

    public static final String TAG = BeiZiSplashAdapter.class.getSimpleName();
    /**
     * Starts empty so the TextUtils.isEmpty checks treat a missing key as an error. If a later
     * serviceExtras lacks the key, the value from an earlier call is kept.
     */
    public String unitId = "";
    public String appId = "";
    /**
     * Replaced on each startLoad. The listener reads its eCPM, so it always refers to the most
     * recent ad.
     */
    public SplashAd mBeiZiSplashAd;
    /**
     * True only after onAdLoaded and before any later failure or new load. Both show and isAdReady
     * require it.
     */
    public boolean onAdReady;


    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {
        // The load runs on the UI thread after this returns, and its outcome reaches AnyThink only
        // through mLoadListener.
        CoreThreadUtils.runOnUiThread(() -> {
            initAndLoadAd(serviceExtras, context);
        });
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras, ATBiddingListener biddingListener) {
        CoreThreadUtils.runOnUiThread(() -> {
            startBiddingLoad(serviceExtras, context, biddingListener);
        });
        // Returns true at once to accept the bid request; the result arrives later through
        // biddingListener, from startBiddingLoad or the ad listener.
        return true;
    }

    private void initAndLoadAd(Map<String, Object> serviceExtras, Context context) {
        Log.e(TAG,"loadCustomNetworkAd---");
        // A key that is present with a null value throws on toString. The error is printed and the
        // field keeps its earlier value.
        try {
            if (serviceExtras.containsKey("app_id")) {
                appId = serviceExtras.get("app_id").toString();
            }
            if (serviceExtras.containsKey("unit_id")) {
                unitId = serviceExtras.get("unit_id").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (!TextUtils.isEmpty(appId)) {
            // The SDK is initialized before unitId is checked, so a valid appId still triggers
            // initialization even when the load is then refused.
            LuckManager.getInstance().initBeizi(context, appId);
            if (TextUtils.isEmpty(unitId)) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", "beizi unitId is empty.");
                }
                return;
            }
            // A null bidding listener makes this a plain load that reports only to mLoadListener.
            startLoad(context, null);
        } else {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "beizi appId is empty.");
            }
        }

    }

    private void startBiddingLoad(Map<String, Object> serviceExtras, Context context, ATBiddingListener biddingListener) {
        Log.e(TAG,"startBiddingRequest---");
        try {
            if (serviceExtras.containsKey("app_id")) {
                appId = serviceExtras.get("app_id").toString();
            }
            if (serviceExtras.containsKey("unit_id")) {
                unitId = serviceExtras.get("unit_id").toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        if (!TextUtils.isEmpty(appId)) {
            LuckManager.getInstance().initBeizi(context, appId);
        } else {
            // An empty appId in bidding is reported to both listeners, as a load error and as a
            // bid failure.
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "beizi appId is empty.");
            }
            if (biddingListener != null) {
                biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("beizi appId is empty."), null);
            }
            return;
        }
        if (!TextUtils.isEmpty(unitId)) {
            startLoad(context, biddingListener);
        } else {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "beizi unitId is empty.");
            }
            if (biddingListener != null) {
                biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("beizi unitId is empty."), null);
            }
        }
    }

    private void startLoad(Context context, ATBiddingListener biddingListener) {
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // The numeric failure code becomes text for both reports. For example, code 3
                // gives a bid failure of "3" and a load error code of "errorcode3".
                Log.e(TAG,"onError" +i);
                onAdReady = false;
                if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(i+""), null);
                }
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("errorcode" + i, "beizi splash load fail");
                }
            }

            @Override
            public void onAdLoaded() {
                Log.e(TAG,"onAdLoaded");
                onAdReady = true;
                // A bid is reported only for a positive eCPM. At 0 or below, the bid fails.
                if (mBeiZiSplashAd.getECPM() > 0) {
                    if (biddingListener != null) {
                        // The bid price is the eCPM in RMB cents. The bid id is appId followed by
                        // the current time in milliseconds.
                        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(mBeiZiSplashAd.getECPM(), appId + System.currentTimeMillis(), null, ATAdConst.CURRENCY.RMB_CENT), null);
                    }
                } else if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("beizi ecpm is " + mBeiZiSplashAd.getECPM()), null);
                }
                // Cache-loaded is reported whatever the eCPM was, so a bid can fail while the load
                // still counts as loaded.
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded();
                }
            }

            @Override
            public void onAdShown() {
                Log.e(TAG,"onAdExposure: ecpm=" + mBeiZiSplashAd.getECPM());
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdShow();
                }
            }

            @Override
            public void onAdClicked() {
                Log.e(TAG,"onAdClicked");
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                Log.e(TAG,"onAdDismiss");
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdDismiss();
                }
            }

            @Override
            public void onAdTick(long l) {

            }
        };
        // The full screen size in pixels is passed to loadAd as the requested ad size.
        int width = AdSizeUtils.getScreenWidth(context);
        int height = AdSizeUtils.getScreenHeight(context);
        // Cleared before the new ad replaces the old one, so a ready flag left by an earlier ad
        // cannot let show display this one before it loads.
        onAdReady = false;
        mBeiZiSplashAd = new SplashAd(context, null, unitId, adListener, 5000);
        mBeiZiSplashAd.loadAd(width, height);
    }

    @Override
    public void show(Activity activity, ViewGroup viewGroup) {
        if (mBeiZiSplashAd != null && onAdReady) {
            mBeiZiSplashAd.show(viewGroup);
        }else{
            if(mBeiZiSplashAd!=null){
                // An ad that exists but is not ready gets reportNotShow. Nothing is called if no
                // ad was ever created.
                mBeiZiSplashAd.reportNotShow();
            }
        }
    }

    @Override
    public String getNetworkPlacementId() {
        return unitId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return "4.90.2.63";
    }

    @Override
    public String getNetworkName() {
        return "beizi";
    }

    @Override
    public boolean isAdReady() {
        // Uses the same condition as show, so it returns true exactly when show would display the
        // ad.
        return mBeiZiSplashAd != null && onAdReady;
    }


    @Override
    public void destory() {
        // Only the reference is dropped and onAdReady is left as is; isAdReady still returns false
        // because the ad is null.
        if (mBeiZiSplashAd != null) {
            mBeiZiSplashAd = null;
        }
    }
}
