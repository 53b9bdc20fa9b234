package com.bytedance.sdk.openadsdk.vc.s.s.s;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdDislike;

import bridgekit.proto.values.builder.impl.common.Action;

public class s implements Bridge {

    public final TTAdDislike.DislikeInteractionCallback a;
    public ValueSet s;


    public s(TTAdDislike.DislikeInteractionCallback callback) {
        this.a = callback;
        s = Action.EMPTY;
    }

    @Override
    public <T> T call(int type, ValueSet set, Class<T> cls) {
        // With no callback, nothing is dispatched and the s hook is not called.
        if (a == null) {
            return null;
        }
        switch (type) {
            case 244101:
                a.onShow();
                break;
            case 244102:
                // Slots: 0 position, 1 value, 2 enforce.
                int position = set.intValue(0);
                String value = set.objectValue(1, String.class);
                boolean enforce = set.booleanValue(2);

                a.onSelected(position, value, enforce);
                break;
            case 244103:
                a.onCancel();
                break;
        }

        // Runs for every type, including unknown ones. The return value is always null.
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
