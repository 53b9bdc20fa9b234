// Stand-in for the Pangle (bytedance) SDK's event listener: receives an event id and its data.
package com.bykv.vk.openvk.api.proto;

public interface EventListener {
    void onEvent(int id, Object data);
}
