// Stand-in for the closed com.androidx ad-aggregation SDK (no registry serves it). Its start-up
// has nothing to do: no ad network is reached.
package com.androidx.core.application;

import android.app.Application;

public class CoreApplication {
    public static void onCreate(Application app) {
    }
}
