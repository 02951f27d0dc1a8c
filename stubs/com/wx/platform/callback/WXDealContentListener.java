// Stand-in for the WX platform SDK: the listener interface, with only the members its callers use.
package com.wx.platform.callback;

public interface WXDealContentListener {
    void onSuccess(String firstContent, String secondaryContent);

    void onFailure(String msg);
}
