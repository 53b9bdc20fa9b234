// Stand-in for AutoSize (no registry serves it). Screens keep the system density; the stand-in
// only records the activities excluded from adaptation.
package me.jessyan.autosize;

import java.util.HashSet;
import java.util.Set;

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
        private final Set<Class<?>> cancelled = new HashSet<>();

        public ExternalAdaptManager addCancelAdaptOfActivity(Class<?> activityClass) {
            cancelled.add(activityClass);
            return this;
        }
    }
}
