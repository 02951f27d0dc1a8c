// Stand-in for the WX platform SDK's device report: DeviceInfo's details as one JSON object.
package com.wx.sdk.utils;

import android.app.Activity;

import com.wx.common.tools.LogTools;
import com.wx.core.util.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceHelper {
    public static String getDeviceInfoJsonString(Activity activity) {
        JSONObject json = new JSONObject();
        if (activity == null) {
            return json.toString();
        }
        try {
            json.put("model", DeviceInfo.getModelType());
            json.put("manufacturer", DeviceInfo.getManufacturer());
            json.put("version", DeviceInfo.getDeviceVersion());
            json.put("resolution", DeviceInfo.getResolution(activity));
            json.put("net", DeviceInfo.getNetworkType(activity));
            json.put("androidid", DeviceInfo.getAndroidId(activity));
        } catch (JSONException e) {
            LogTools.e("DeviceHelper", e.getMessage());
        }
        return json.toString();
    }
}
