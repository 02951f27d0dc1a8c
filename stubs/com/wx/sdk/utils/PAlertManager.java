// Stand-in for the WX platform SDK's alert helper: an Android AlertDialog with one OK button.
package com.wx.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class PAlertManager {
    public static void showMessageOK(Activity activity, String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("确定", okListener).show();
    }
}
