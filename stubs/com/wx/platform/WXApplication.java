// Stand-in for the WX platform SDK's Application: loads the SDK settings asset into
// WXControlCenter; when it cannot be read, the settings are marked as not loaded.
package com.wx.platform;

import android.app.Application;
import android.util.Log;

import com.wx.platform.control.WXControlCenter;
import com.wx.platform.model.WXSetting;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class WXApplication extends Application {
    public static final String SETTING_ASSET = "wx_setting.properties";

    @Override
    public void onCreate() {
        super.onCreate();
        Properties properties = new Properties();
        try (InputStream in = getAssets().open(SETTING_ASSET)) {
            properties.load(in);
        } catch (IOException e) {
            Log.e("WXApplication", "settings not loaded: " + e.getMessage());
            properties = null;
        }
        WXControlCenter.getInstance().setWxSetting(new WXSetting(properties));
    }
}
