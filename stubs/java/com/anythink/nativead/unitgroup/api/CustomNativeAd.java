// Stand-in for the AnyThink (TopOn) mediation SDK's native ad: the adapter's notify calls reach the
// host's EventListener.
package com.anythink.nativead.unitgroup.api;

import android.view.View;

import com.anythink.core.api.BaseAd;

public abstract class CustomNativeAd extends BaseAd {
    private EventListener eventListener;

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public View getAdMediaView(Object... objects) {
        return null;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public void notifyAdClicked() {
        if (eventListener != null) eventListener.onAdClicked();
    }

    public void notifyAdImpression() {
        if (eventListener != null) eventListener.onAdImpressed();
    }

    public void notifyAdDislikeClick() {
        if (eventListener != null) eventListener.onAdDislikeButtonClicked();
    }

    public interface EventListener {
        void onAdClicked();

        void onAdImpressed();

        void onAdDislikeButtonClicked();
    }
}
