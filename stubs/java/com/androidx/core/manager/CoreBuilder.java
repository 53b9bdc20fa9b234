// Stand-in for the closed com.androidx ad-aggregation SDK (no registry serves it): the settings
// the app hands to CoreManager.init.
package com.androidx.core.manager;

public class CoreBuilder {
    private static final CoreBuilder INSTANCE = new CoreBuilder();

    public String appSource = "";
    public String appChannel = "";
    public boolean isDebug;
    public String clazzName = "";
    public String appTheme = "";
    public int appLuckDefaultSource;
    public String topOnAppkey = "";
    public String topOnAppId = "";
    public String toBixAppId = "";

    public static CoreBuilder instance() {
        return INSTANCE;
    }
}
