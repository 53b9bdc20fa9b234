// Stand-in for the Pangle (bytedance) SDK's caller router: gives the caller registered under an id.
package com.bytedance.sdk.openadsdk.s;

import com.bykv.vk.openvk.api.proto.Caller;

public interface a {
    Caller s(int id);
}
