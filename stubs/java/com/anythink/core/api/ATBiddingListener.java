// Stand-in for the AnyThink (TopOn) mediation SDK: how an adapter reports its client-side bid.
package com.anythink.core.api;

public interface ATBiddingListener {
    void onC2SBiddingResultWithCache(ATBiddingResult result, BaseAd ad);
}
