// Stand-in for the WX platform SDK: as WXHttpCallBack, with "data" AES-encrypted under the MD5 of
// the settings' play800_key. A network error is only logged.
package com.wx.platform.callback;

import com.wx.channel.ChannelRequests;
import com.wx.common.tools.LogTools;
import com.wx.platform.control.WXControlCenter;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WXEncryptHttpCallBack extends WXHttpCallBack {

    @Override
    protected JSONObject readData(JSONObject result) throws JSONException {
        String key = WXControlCenter.getInstance().getWxSetting().getString("play800_key");
        return new JSONObject(ChannelRequests.decryptData(result.getString("data"), key));
    }

    @Override
    public void onError(Throwable throwable) {
        LogTools.e("WXRequest", "net error: " + throwable);
    }
}
