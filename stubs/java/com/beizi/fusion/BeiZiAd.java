// Stand-in for the BeiZi ad SDK: what its splash and native ads share. There is no ad server: a
// load reports no fill, unless a test called fillNext(eCPM) first; then that one load fills.
package com.beizi.fusion;

import android.content.Context;

public abstract class BeiZiAd {
    public static final int NO_FILL = 20001;
    private static int nextEcpm = -1;

    protected final Context context;
    private int ecpm;

    BeiZiAd(Context context) {
        this.context = context;
    }

    public static void fillNext(int ecpm) {
        nextEcpm = ecpm;
    }

    public int getECPM() {
        return ecpm;
    }

    /** Takes the test's fill for this load: true, with its eCPM, when there is one. */
    boolean fill() {
        int fill = nextEcpm;
        nextEcpm = -1;
        ecpm = Math.max(fill, 0);
        return fill >= 0;
    }
}
