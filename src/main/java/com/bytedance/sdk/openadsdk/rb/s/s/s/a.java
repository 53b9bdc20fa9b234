/*
 * Exposes a play-again controller as a bridge. Call type 122101 reads a reward amount from slot 0
 * and a callback bridge from slot 1. It wraps that bridge in the callback adapter and asks the
 * controller for the play-again condition, whose answer goes back through the wrapped bridge.
 */
package com.bytedance.sdk.openadsdk.rb.s.s.s;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import bridgekit.proto.values.builder.impl.common.Action;

public class a implements Bridge {

    public final TTRewardVideoAd.RewardAdPlayAgainController a;
    public ValueSet s;

    public a(TTRewardVideoAd.RewardAdPlayAgainController controller) {
        a = controller;
        s = Action.EMPTY;
    }

    @Override
    public <T> T call(int type, ValueSet set, Class<T> cls) {
        // With no controller, every call returns null at once and never reaches the hook s.
        if (a == null) {
            return null;
        }

        switch (type) {
            case 122101:
                int rewardAmount = set.intValue(0);
                Bridge callbackBridge = set.objectValue(1, Bridge.class);

                TTRewardVideoAd.RewardAdPlayAgainController.Callback callback =
                        new com.bytedance.sdk.openadsdk.r.s.s.s.s.s(callbackBridge);

                a.getPlayAgainCondition(rewardAmount, callback);
                break;
        }

        s(type, set, cls);
        return null;
    }

    @Override
    public ValueSet values() {
        return s;
    }


    public void s(int type, ValueSet set, Class cls) {

    }
}
