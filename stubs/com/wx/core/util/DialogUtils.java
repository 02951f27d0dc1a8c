// Stand-in for the WX platform SDK's dialog helper: Android's ProgressDialog.
package com.wx.core.util;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtils {

    public static ProgressDialog showProgressDialog(Context context, String title, String message) {
        return ProgressDialog.show(context, title, message);
    }

    public static void dismissProgressDialog(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
