// Stand-in for the AnyThink (TopOn) mediation SDK: how a splash adapter reports show, click and dismiss.
package com.anythink.splashad.unitgroup.api;

public interface CustomSplashEventListener {
    void onSplashAdShow();

    void onSplashAdClicked();

    void onSplashAdDismiss();
}
