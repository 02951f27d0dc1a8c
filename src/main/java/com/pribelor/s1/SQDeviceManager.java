/*
 * Static helpers that answer device and app queries from Lua. Each method that takes a handler
 * builds a string, often key = value pairs in Lua table syntax, passes it to that Lua function
 * through Cocos2dxLuaJavaBridge and then releases the function. The queries read the activity and
 * PackageInfo captured by init, so init must run first; AppActivity calls it during its setup.
 */
package com.pribelor.s1;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.WindowManager;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class SQDeviceManager {

    /**
     * Set only by init. Every query except getPackageInstance and getPackageInfo dereferences it.
     */
    private static AppActivity sActivity = null;
    private static PackageInfo mPackageInfo;
    public static void init(AppActivity activity)
    {
        try {
            sActivity = activity;
            Context context = sActivity.getApplicationContext();
            // With flags 0 only basic package fields are filled. If the lookup throws, the message
            // is logged and mPackageInfo keeps its previous value.
            mPackageInfo= context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e){
            Log.e("SQDeviceManager", e.getMessage());
        }
    }

    public static PackageInfo getPackageInstance()
    {
        return mPackageInfo;
    }

    /**
     * Returns the type of the first non-Bluetooth network reported as connected, in
     * getAllNetworkInfo order, or -1 if none is. For example, with only Wi-Fi up the result is
     * ConnectivityManager.TYPE_WIFI.
     */
    public static int getNetWorkType()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)sActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();

        for (int i = 0; i < networkInfos.length; i++)
        {
            int type = networkInfos[i].getType();
            // Reads the info again by type instead of using the array entry.
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(type);
            if (type != ConnectivityManager.TYPE_BLUETOOTH)
            {
                if(networkInfo.isConnected())
                {
                    return type;
                }
            }
        }

        return -1;
    }

    public static boolean checkNetIsConnect()
    {
        return getNetWorkType() != -1;
    }

    public static void getPackageInfo(int handler)
    {
        String params = "";
        // The result looks like packageName = "…",versionName = "…",versionCode = N, with both
        // names quoted and the code left bare.
        params += "packageName = \""+mPackageInfo.packageName+"\"";
        params += ",versionName = \""+mPackageInfo.versionName+"\"";
        params += ",versionCode = "+mPackageInfo.versionCode;
        callLuaFunctionWithString(handler,params,true);
    }

    public static void getObbFilePath(int handler)
    {
        String filePath = sActivity.getObbDir().getPath();
        callLuaFunctionWithString(handler,filePath,true);
    }

    public static void getScreenTation(int handler)
    {
        String params = "";
        WindowManager windowManager = sActivity.getWindowManager();

        // getRotation gives 0 to 3 for 0, 90, 180 and 270 degrees, so a device turned a quarter
        // turn reports orientation = 1 or 3.
        params += "orientation = "+windowManager.getDefaultDisplay().getRotation();

        callLuaFunctionWithString(handler,params,true);
    }

    public static void getNetIsConnect(int handler)
    {
        String params = "";

        // Gives isConnect = true or isConnect = false, based on getNetWorkType not returning -1.
        params += "isConnect = "+checkNetIsConnect();

        callLuaFunctionWithString(handler,params,true);
    }

    public static void getRunningTaskList(int handler)
    {
        ActivityManager activityManager = (ActivityManager)sActivity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        //获取正在运行的进程信息
        String processNames = "{";
        for (ActivityManager.RunningAppProcessInfo running : processInfos) {
            processNames += "\"" + running.processName+"\"" + ",";
        }

        int len = processNames.length();

        // With processes a and b, the loop builds {"a","b", and the substring drops the trailing
        // comma to give {"a","b"}.
        processNames = processNames.substring(0,len-1) + "}";

        callLuaFunctionWithString(handler,processNames,true);
    }

    /**
     * When isRelease is true, the Lua handler is released after this one call, so it cannot be
     * called again. Every caller here passes true.
     */
    public static void callLuaFunctionWithString(int handler,String params,boolean isRelease)
    {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(handler,params);

        if(isRelease)
        {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(handler);
        }
    }
}
