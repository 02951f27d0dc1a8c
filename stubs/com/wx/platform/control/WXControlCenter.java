// Stand-in for the WX platform SDK's control center: holds the loaded settings and the current
// activity.
package com.wx.platform.control;

import android.app.Activity;

import com.wx.platform.model.WXSetting;

public class WXControlCenter {
    public static Activity currentActivity;
    private static final WXControlCenter sInstance = new WXControlCenter();
    private WXSetting mWxSetting = new WXSetting(null);

    public static WXControlCenter getInstance() {
        return sInstance;
    }

    public WXSetting getWxSetting() {
        return mWxSetting;
    }

    public void setWxSetting(WXSetting wxSetting) {
        mWxSetting = wxSetting;
    }
}
