// Stand-in for the Pangle (bytedance) SDK's bridge interface: one side of a typed call channel.
package com.bykv.vk.openvk.api.proto;

public interface Bridge {
    <T> T call(int type, ValueSet set, Class<T> cls);

    ValueSet values();
}
