// Stand-in for the Pangle (bytedance) SDK's value set: values read by int slot.
package com.bykv.vk.openvk.api.proto;

public interface ValueSet {
    int intValue(int key);

    boolean booleanValue(int key);

    <T> T objectValue(int key, Class<T> cls);
}
