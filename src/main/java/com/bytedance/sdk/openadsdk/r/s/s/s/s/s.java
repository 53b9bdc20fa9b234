/*
 * Adapts a play-again condition callback onto a bridge, sending each condition Bundle as slot 0 of
 * a one-entry value set under call type 123101.
 */
package com.bytedance.sdk.openadsdk.r.s.s.s.s;

import android.os.Bundle;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import bridgekit.proto.values.builder.impl.common.Action;

public class s implements TTRewardVideoAd.RewardAdPlayAgainController.Callback {

    public final Bridge s;

    public s(Bridge bridge) {
        // A null bridge is replaced by Action.EMPTY_BRIDGE, so onConditionReturn never needs a
        // null check.
        this.s = bridge == null ? Action.EMPTY_BRIDGE : bridge;
    }

    @Override
    public void onConditionReturn(Bundle bundle) {
        Action builder = Action.obtain(1);
        builder.put(0, bundle);

        s.call(123101, builder.build(), Void.class);
    }
}
