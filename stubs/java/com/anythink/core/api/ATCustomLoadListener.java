// Stand-in for the AnyThink (TopOn) mediation SDK: how an adapter reports a load to the host.
package com.anythink.core.api;

public interface ATCustomLoadListener {
    void onAdCacheLoaded(BaseAd... ads);

    void onAdLoadError(String code, String msg);
}
