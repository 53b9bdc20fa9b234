// Stand-in for the closed com.androidx ad-aggregation SDK's ad request (no registry serves it).
// No ad network is reachable, so a started request has no fill: nothing goes into the container
// and the result listener is told at once that the flow has ended.
package com.androidx.support.utils;

import android.app.Activity;
import android.view.ViewGroup;
import com.androidx.support.callback.LuckResultListener;

public class LuckBuilder {
    private final LuckResultListener listener;

    private LuckBuilder(LuckResultListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (listener != null) listener.onFinish();
    }

    public static class Builder {
        private LuckResultListener listener;

        public Builder(Activity activity, Object entry) {
        }

        public Builder addPreload(boolean preload) {
            return this;
        }

        public Builder addLuckResultListener(LuckResultListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder addContainer(ViewGroup container) {
            return this;
        }

        public Builder addType(int type) {
            return this;
        }

        public LuckBuilder builder() {
            return new LuckBuilder(listener);
        }
    }
}
