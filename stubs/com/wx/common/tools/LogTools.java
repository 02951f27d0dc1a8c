// Stand-in for the WX platform SDK's log helper: writes to Android's log.
package com.wx.common.tools;

import android.util.Log;

public class LogTools {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
