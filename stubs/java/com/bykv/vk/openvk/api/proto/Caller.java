// Stand-in for the Pangle (bytedance) SDK's caller: a service the SDK root bridge forwards calls to.
package com.bykv.vk.openvk.api.proto;

public interface Caller {
    <T> T call(int type, ValueSet set, Class<T> cls);
}
