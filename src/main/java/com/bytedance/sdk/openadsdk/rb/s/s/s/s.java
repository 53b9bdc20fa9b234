/*
 * Turns numbered bridge calls into reward-video listener events. Each type from 121101 to 121108
 * maps to one listener method, and the two reward types first unpack their arguments from fixed
 * value-set slots. Other types reach no listener method. When a listener is set, every call then
 * passes to the empty hook s and returns null.
 */
package com.bytedance.sdk.openadsdk.rb.s.s.s;

import android.os.Bundle;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import bridgekit.proto.values.builder.impl.common.Action;

public class s implements Bridge {

    public final TTRewardVideoAd.RewardAdInteractionListener a;
    public ValueSet s;

    public s(TTRewardVideoAd.RewardAdInteractionListener listener) {
        this.a = listener;
        s = Action.EMPTY;
    }

    @Override
    public <T> T call(int type, ValueSet set, Class<T> cls) {
        // A null listener returns null before the switch and skips the hook s as well.
        if (a == null) {
            return null;
        }

        switch (type) {
            case 121101:
                a.onAdShow();
                break;
            case 121102:
                a.onAdVideoBarClick();
                break;
            case 121103:
                a.onAdClose();
                break;
            case 121104:
                a.onVideoComplete();
                break;
            case 121105:
                a.onVideoError();
                break;
            case 121106:
                // Slots 0 to 4 hold the verify flag, amount, reward name, error code and message,
                // in the order onRewardVerify takes them.
                boolean verify = set.booleanValue(0);
                int rewardAmount = set.intValue(1);
                String rewardName = set.objectValue(2, String.class);
                int errorCode = set.intValue(3);
                String errorMsg = set.objectValue(4, String.class);
                a.onRewardVerify(verify, rewardAmount, rewardName, errorCode, errorMsg);
                break;
            case 121107:
                // These locals were declared in case 121106 and share the switch's scope, so they
                // are reassigned here. Slot 2 now holds an extra-info Bundle instead of a name.
                verify = set.booleanValue(0);
                rewardAmount = set.intValue(1);
                Bundle extraInfo = set.objectValue(2, Bundle.class);

                a.onRewardArrived(verify, rewardAmount, extraInfo);
                break;
            case 121108:
                a.onSkippedVideo();
                break;
        }

        s(type, set, cls);
        return null;
    }


    @Override
    public ValueSet values() {
        return s;
    }


    /**
     * Empty hook that runs after each dispatched call. A subclass can override it to see every
     * type and value set, including types the switch ignores.
     */
    public void s(int type, ValueSet set, Class cls) {

    }
}
