// Stand-in for the WX platform SDK's Wi-Fi name helper: reads the SSID from Android's WifiManager
// through the current activity.
package com.wx.core.device;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.wx.platform.control.WXControlCenter;

public class SsidHelper {
    private static final SsidHelper sInstance = new SsidHelper();

    public static SsidHelper getInstance() {
        return sInstance;
    }

    public String getSsid() {
        Activity activity = WXControlCenter.currentActivity;
        if (activity == null) {
            return "";
        }
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getSSID();
    }
}
