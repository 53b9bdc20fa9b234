// Stand-in for MMKV (1.2.16 is served, but its native library cannot load on the JVM). The app
// only initialises it; the stand-in makes the storage folder "mmkv" under the app's files and
// returns its path.
package com.tencent.mmkv;

import android.content.Context;
import java.io.File;

public class MMKV {
    public static String initialize(Context context) {
        File root = new File(context.getFilesDir(), "mmkv");
        root.mkdirs();
        return root.getAbsolutePath();
    }
}
