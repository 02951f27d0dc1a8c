// Stand-in for the WX platform SDK's settings: the key/value pairs of the settings asset, or none
// when it did not load.
package com.wx.platform.model;

import java.util.Properties;

public class WXSetting {
    private final Properties mProperties;

    /** A null properties object means the settings did not load. */
    public WXSetting(Properties properties) {
        mProperties = properties;
    }

    public boolean isSuccessful() {
        return mProperties != null;
    }

    public String getString(String key) {
        return mProperties == null ? null : mProperties.getProperty(key);
    }

    public boolean containsKey(String key) {
        return mProperties != null && mProperties.containsKey(key);
    }
}
