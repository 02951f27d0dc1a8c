// Stand-in for the WX platform SDK: the listener interface, with only the members its callers use.
package com.wx.platform.callback;

import java.util.Map;

public interface WXChannelCallBackListener {
    void onSuccess(Map<String, String> data);

    void onFailure(String msg);
}
