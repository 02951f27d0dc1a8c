// Stand-in for the WX platform SDK: the listener interface, with only the members its callers use.
package com.wx.platform.callback;

import com.wx.platform.model.WXUser;

public interface WXLoginListener {
    void onLoginSuccess(WXUser user);

    void onLoginFailure(String error);
}
