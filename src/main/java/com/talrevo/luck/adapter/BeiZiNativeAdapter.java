/*
 * Plugs an external native express ad network into the mediation adapter API, for both plain loads
 * and client-side bidding. Both entry points move to the UI thread and read app_id, unit_id and
 * unit_type from the server extras. They initialise the network through LuckManager with the app
 * id and stop with errors if either id is empty. startLoad then creates the network's native ad
 * with a listener. That listener wraps the returned view in BeiziExpressNativeAd, reports the bid,
 * caches the ad and forwards shown, click and close events. The fields hold the latest ad for
 * those callbacks.
 */
package com.talrevo.luck.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.androidx.support.utils.LuckManager;
import com.androidx.utilcode.CoreThreadUtils;
import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;
import com.beizi.fusion.NativeAd;
import com.beizi.fusion.NativeAdListener;

import java.util.Map;

public class BeiZiNativeAdapter extends CustomNativeAdapter {
    public static final String TAG = "BeiZiNativeAdapter";


    /**
     * Defaults to "2", so unitId is empty only if the extras supply an empty string. appId has no
     * default, so a missing app_id fails the request.
     */
    public String unitId = "2";
    public String unitType = "";
    public String appId = "";

    /**
     * Set in startLoad and read inside its listener callbacks for the eCPM. destory releases it.
     */
    public NativeAd mNativeAd;

    /**
     * Stays null until onAdLoaded runs, which is why the click, show and close callbacks check it
     * first.
     */
    public BeiziExpressNativeAd beiziExpressNativeAd;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        // The load runs later on the UI thread, so this returns before any result. Outcomes arrive
        // only through mLoadListener.
        CoreThreadUtils.runOnUiThread(() ->loadWithParams(serverExtra, context));
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        // Returns true at once to mark the bid as started. Success or failure comes later through
        // biddingListener.
        CoreThreadUtils.runOnUiThread(()->startBidding(serverExtra, context, biddingListener));
        return true;
    }

    private void startBidding(Map<String, Object> serverExtra, Context context, ATBiddingListener biddingListener) {
        Log.e(TAG, "startBiddingRequest---");
        try {
            // A key present with a null value makes toString throw a NullPointerException. The
            // catch logs it and leaves the remaining fields as they were, so the empty checks
            // below decide the outcome.
            if (serverExtra.containsKey("app_id")) {
                appId = serverExtra.get("app_id").toString();
            }
            if (serverExtra.containsKey("unit_id")) {
                unitId = serverExtra.get("unit_id").toString();
            }
            if (serverExtra.containsKey("unit_type")) {
                unitType = serverExtra.get("unit_type").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // As in loadWithParams, an empty appId or unitId ends the request, and the bid fails.
        if (!TextUtils.isEmpty(appId)) {
            LuckManager.getInstance().initBeizi(context, appId);
        } else {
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
        // 创建一个原生信息流广告请求类
        mNativeAd = new NativeAd(context, unitId, new NativeAdListener() {
            @Override
            public void onAdLoaded(View view) {
                Log.e(TAG, "onAdLoaded:");
                // Each load replaces the wrapper, so later show, click and close events go to the
                // newest ad.
                beiziExpressNativeAd = new BeiziExpressNativeAd(context,view);

                // A bid is reported only for a positive eCPM, priced in RMB cents. If the eCPM is
                // zero or lower, the bid fails. The token is appId followed by the current
                // millisecond time.
                if(mNativeAd.getECPM() > 0 ) {
                    if (biddingListener != null) {
                        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(mNativeAd.getECPM(), appId + System.currentTimeMillis(), null,
                                ATAdConst.CURRENCY.RMB_CENT), beiziExpressNativeAd);
                    }

                } else if (biddingListener != null) {
                    // For example, an eCPM of 0 fails the bid with the reason "beizi ecpm is 0".
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("beizi ecpm is " + mNativeAd.getECPM()), null);
                }

                // The ad is cached for the load listener whatever the bid outcome, even after a
                // failed bid.
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded(beiziExpressNativeAd);
                }

            }

            @Override
            public void onAdFailed(int errorCode) {
                Log.e(TAG, "onErrorCode" + errorCode);

                // A failed load fails both the bid and the load, each only when its listener is
                // set.
                if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("onAdFailed " + errorCode), null);
                }

                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("onErrorCode " + errorCode, "onAdFailed");
                }

            }

            @Override
            public void onAdClosed(View view) {
                Log.e(TAG, "onAdClosed view:");
                if (beiziExpressNativeAd != null) {
                    if(null != view) beiziExpressNativeAd.notifyAdDislikeClick();
                }
            }

            @Override
            public void onAdClick() {
                Log.e(TAG, "onAdClick:");
                if (beiziExpressNativeAd != null) {
                    beiziExpressNativeAd.notifyAdClicked();
                }

            }

            @Override
            public void onAdShown() {
                Log.e(TAG, "onAdShown: ecpm=" + mNativeAd.getECPM());
                if (beiziExpressNativeAd != null) {
                    beiziExpressNativeAd.notifyAdImpression();
                }
            }

            @Override
            public void onAdClosed() {
                Log.e(TAG, "onAdClosed :");
                if (beiziExpressNativeAd != null) {
                    beiziExpressNativeAd.notifyAdDislikeClick();
                }
            }
        }, 5000L, 1);
        mNativeAd.loadAd(0.0F, 0.0F);
    }

    @Override
    public void destory() {
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
    }

    @Override
    public String getNetworkPlacementId() {
        // Returns the last unit id read, or "2" before any extras have been parsed.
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
    public boolean setUserDataConsent(Context context, boolean consent, boolean eu) {
        // Ignores both flags and always returns false.
        return false;
    }

    /**
     * Same parsing and checks as startBidding, but errors reach only mLoadListener. startLoad gets
     * a null bidding listener, so no bid is reported.
     */
    private void loadWithParams(Map<String, Object> serverExtra, Context context) {
        Log.e(TAG, "loadCustomNetworkAd---");
        try {
            if (serverExtra.containsKey("app_id")) {
                appId = serverExtra.get("app_id").toString();
            }
            if (serverExtra.containsKey("unit_id")) {
                unitId = serverExtra.get("unit_id").toString();
            }
            if (serverExtra.containsKey("unit_type")) {
                unitType = serverExtra.get("unit_type").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(appId)) {
            LuckManager.getInstance().initBeizi(context, appId);
        } else {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "beizi appId is empty.");
            }
            return;
        }
        if (!TextUtils.isEmpty(unitId)) {
            startLoad(context, null);
        } else {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "beizi unitId is empty.");
            }
            return;
        }
    }

    public static class BeiziExpressNativeAd extends CustomNativeAd {
        public View mView;
        public Context mContext;

        public BeiziExpressNativeAd(Context context,View view) {
            mContext = context;
            mView = view;
        }

        @Override
        public View getAdMediaView(Object... object) {
            // Returns the view the network rendered in onAdLoaded, whatever arguments are passed.
            return mView;
        }

        @Override
        public boolean isNativeExpress() {
            return true;
        }
    }
}
