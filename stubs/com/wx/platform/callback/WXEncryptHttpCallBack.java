// Stand-in for the WX platform SDK: as WXHttpCallBack, with "data" AES-encrypted under the MD5 of
// the settings' play800_key. A network error is only logged.
package com.wx.platform.callback;

import com.wx.common.tools.LogTools;
import com.wx.platform.control.WXControlCenter;
import com.wx.sdk.utils.AESUtils;
import com.wx.sdk.utils.WXMD5Utils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WXEncryptHttpCallBack extends WXHttpCallBack {

    @Override
    protected JSONObject readData(JSONObject result) throws JSONException {
        String key = WXControlCenter.getInstance().getWxSetting().getString("play800_key");
        return new JSONObject(AESUtils.decryptData(result.getString("data"), WXMD5Utils.MD5(key)));
    }

    @Override
    public void onError(Throwable throwable) {
        LogTools.e("WXRequest", "net error: " + throwable);
    }
}
