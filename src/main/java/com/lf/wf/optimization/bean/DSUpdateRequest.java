/*
 * A mutable Java bean that Gson writes as the config call's body. All three fields stay null until
 * set, and configKey names the entry being requested.
 */
package com.lf.wf.optimization.bean;

/** Request body of the config call (for example the key "version_message_info"). */
public class DSUpdateRequest {
    private String appSource;
    private String channelName;
    private String configKey;

    public String getAppSource() { return appSource; }

    public void setAppSource(String appSource) { this.appSource = appSource; }

    public String getChannelName() { return channelName; }

    public void setChannelName(String channelName) { this.channelName = channelName; }

    public String getConfigKey() { return configKey; }

    public void setConfigKey(String configKey) { this.configKey = configKey; }
}
