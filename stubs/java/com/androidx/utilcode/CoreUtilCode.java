// Stand-in for the closed com.androidx ad-aggregation SDK's utilities (no registry serves it):
// keeps the application the other utilities work on.
package com.androidx.utilcode;

import android.app.Application;

public class CoreUtilCode {
    static Application app;

    public static void init(Application application) {
        app = application;
    }
}
