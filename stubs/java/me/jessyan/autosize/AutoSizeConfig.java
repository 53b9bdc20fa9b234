// Stand-in for AutoSize (no registry serves it). Screens keep the system density, so excluding an
// activity from adaptation changes nothing.
package me.jessyan.autosize;

public class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private final ExternalAdaptManager externalAdaptManager = new ExternalAdaptManager();

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public ExternalAdaptManager getExternalAdaptManager() {
        return externalAdaptManager;
    }

    public static class ExternalAdaptManager {
        public ExternalAdaptManager addCancelAdaptOfActivity(Class<?> activityClass) {
            return this;
        }
    }
}
