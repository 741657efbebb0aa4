/*
 * Holds the key-value map that ComponentFactory reads from channel_config.properties, together
 * with the channel name taken from it.
 */
package com.beldafen.superlib.common;

import java.util.Map;

public class ChannelConfig {

    private Map<String, String> propConfig;
    private String channel;

    public ChannelConfig(Map<String, String> propConfig) {
        this.propConfig = propConfig;
    }

    public String getChannel() {
        return this.channel;
    }

    public void setChannel(String channel) {
        // getChannel stays null until this is called.
        this.channel = channel;
    }

    public String getParam(String key) {
        // Returns null for a null or empty map as well as for a missing key, so callers can't tell
        // these cases apart.
        return propConfig == null || propConfig.isEmpty() ? null : propConfig.get(key);
    }
}
