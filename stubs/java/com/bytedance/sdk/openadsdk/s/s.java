// Stand-in for the Pangle (bytedance) SDK's app-state tracker: counts started activities and tells
// each registered s_2 when the app comes to the foreground (a) or goes to the background (s).
package com.bytedance.sdk.openadsdk.s;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class s implements Application.ActivityLifecycleCallbacks {
    private final List<s_2> listeners = new CopyOnWriteArrayList<>();
    private int started;

    public void s(s_2 listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) for (s_2 l : listeners) l.a();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0 && --started == 0) for (s_2 l : listeners) l.s();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public interface s_2 {
        void a();

        void s();
    }
}
