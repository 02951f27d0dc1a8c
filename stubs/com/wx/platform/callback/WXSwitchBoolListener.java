// Stand-in for the WX platform SDK: the listener interface, with only the members its callers use.
package com.wx.platform.callback;

public interface WXSwitchBoolListener {
    void onSuccess(boolean s);

    void onFailure(String msg);
}
