// Stand-in for the closed com.androidx ad-aggregation SDK (no registry serves it): told when an ad
// flow ends, shown or not.
package com.androidx.support.callback;

public abstract class LuckResultListener {
    public void onFinish() {
    }
}
