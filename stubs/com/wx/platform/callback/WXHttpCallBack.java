// Stand-in for the WX platform SDK: reads an answer {"result":0,"data":{...}} into a map of
// strings; any other answer, or no answer, is a failure.
package com.wx.platform.callback;

import com.wx.common.http.HttpCallBack;
import com.wx.common.http.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class WXHttpCallBack implements HttpCallBack {

    public abstract void onFailure(String msg);

    public abstract void onSuccess(Map<String, String> data);

    /** The "data" object of a successful answer. */
    protected JSONObject readData(JSONObject result) throws JSONException {
        return result.getJSONObject("data");
    }

    @Override
    public void onComplete(Response response) {
        if (!response.isSuccessful()) {
            onFailure("请求失败");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject result = new JSONObject(response.getBody());
            if (result.getInt("result") != 0) {
                onFailure(result.optString("msg", "请求失败"));
                return;
            }
            JSONObject data = readData(result);
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, data.getString(key));
            }
        } catch (JSONException e) {
            onFailure("解析异常");
            return;
        }
        onSuccess(map);
    }

    @Override
    public void onError(Throwable throwable) {
        onFailure("网络异常");
    }
}
