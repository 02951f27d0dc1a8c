/*
 * Application class that keeps WXApplication's startup behaviour unchanged.
 */
package com.pribelor.s1;

import com.wx.platform.WXApplication;

public class AppApplication extends WXApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
