// Stand-in for the WX platform SDK (sign-in, billing, exit UI): no service behind it. Init answers
// on the main looper, success when the settings loaded; login fails unless a test's own call
// signed a user in; logout succeeds; pay answers unpaid; exit has no SDK exit UI. Lifecycle calls
// and what the game submits are logged under the tag "WXCommPlatform".
package com.wx.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.wx.platform.callback.WXAccountListener;
import com.wx.platform.callback.WXExitListener;
import com.wx.platform.callback.WXInitListener;
import com.wx.platform.callback.WXLoginListener;
import com.wx.platform.callback.WXLogoutListener;
import com.wx.platform.callback.WXPayListener;
import com.wx.platform.control.WXControlCenter;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXUser;

import java.util.ArrayList;
import java.util.List;

public class WXCommPlatform {
    static final String TAG = "WXCommPlatform";
    private static final WXCommPlatform sInstance = new WXCommPlatform();
    private final List<WXAccountListener> mAccountListeners = new ArrayList<WXAccountListener>();
    private WXUser mUser = null;

    public static WXCommPlatform getInstance() {
        return sInstance;
    }

    public void onCreate(Activity activity, final WXInitListener listener) {
        WXControlCenter.currentActivity = activity;
        Log.d(TAG, "onCreate");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (WXControlCenter.getInstance().getWxSetting().isSuccessful()) {
                    listener.onInitSuccess();
                } else {
                    listener.onInitFailure("init failure: SDK settings not loaded");
                }
            }
        });
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    public void onResume(Activity activity) {
        WXControlCenter.currentActivity = activity;
        Log.d(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "onNewIntent");
    }

    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "onRestoreInstanceState");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult " + requestCode);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged");
    }

    public void addAccountListener(WXAccountListener listener) {
        mAccountListeners.add(listener);
    }

    public void login(Activity activity, WXLoginListener listener) {
        if (mUser != null) {
            listener.onLoginSuccess(mUser);
        } else {
            listener.onLoginFailure("no account signed in");
        }
    }

    public void logout(Activity activity, WXLogoutListener listener) {
        listener.onLogoutSuccess();
    }

    public void pay(Activity activity, WXPayInfo payInfo, WXPayListener listener) {
        Log.d(TAG, "pay " + payInfo);
        listener.onPayFailure("unpaid", payInfo.getOrderId());
    }

    public void exit(Activity activity, WXExitListener listener) {
        listener.onGameExit();
    }

    public void submitRoleData(Activity activity, SubmitData data) {
        Log.d(TAG, "submitRoleData " + data);
    }

    /** A test's own call: the account that the next login signs in, or null for none. */
    public void signIn(WXUser user) {
        mUser = user;
    }

    /** A test's own call: a logout made inside the SDK. */
    public void fireAccountLogout() {
        for (WXAccountListener listener : mAccountListeners) {
            listener.onAccountLogout();
        }
    }

    /** A test's own call: the account reached the anti-addiction time limit. */
    public void fireTimeOver() {
        for (WXAccountListener listener : mAccountListeners) {
            listener.onTimeOver();
        }
    }
}
