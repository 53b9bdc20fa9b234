// Stand-in for the ad-aggregation SDK (com.androidx): the outcome of setting up the vivo SDK.
package com.androidx.support.callback;

public interface VivoInitCallback {
    void onSuccess();

    void onFail(String msg);
}
