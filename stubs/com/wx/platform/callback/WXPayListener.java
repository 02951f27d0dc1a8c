// Stand-in for the WX platform SDK: the listener interface, with only the members its callers use.
package com.wx.platform.callback;

public interface WXPayListener {
    void onPaySuccess(String orderId);

    void onPayFailure(String error, String orderId);
}
