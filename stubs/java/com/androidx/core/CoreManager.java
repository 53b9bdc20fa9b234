// Stand-in for the closed com.androidx ad-aggregation SDK (no registry serves it). Ads are off:
// getCoreAllIsShow() answers false unless a test turns them on with setCoreAllIsShow(true), and no
// ad slot is configured, so every ad request finds no entry.
package com.androidx.core;

import com.androidx.core.manager.CoreBuilder;

public class CoreManager {
    public static final String LUCK_DEFAULT_REWARDVIDEO = "reward_video";
    public static final String LUCK_FULLVIDEO = "full_video";
    public static final String LUCK_NATIVE = "native";

    private static CoreBuilder builder;
    private static boolean allIsShow;

    public static void init(CoreBuilder coreBuilder) {
        builder = coreBuilder;
    }

    /** For tests only: switches the ads on or off. */
    public static void setCoreAllIsShow(boolean show) {
        allIsShow = show;
    }

    public static boolean getCoreAllIsShow() {
        return allIsShow;
    }

    /** True once the app has configured the SDK. */
    public static boolean isCoreTagApp() {
        return builder != null;
    }

    public static int getCoreAppLuckSource() {
        return builder == null ? 0 : builder.appLuckDefaultSource;
    }

    /** Position names are kept in plain text here, so decoding returns them unchanged. */
    public static String decode(String value) {
        return value;
    }

    /** No ad slots are configured in this stand-in. */
    public static Object findCoreEntryByPositionId(String positionId) {
        return null;
    }
}
