// Stand-in for the WX platform SDK: the pay result listener, with only the members its callers use.
package com.wx.core.pay;

public interface PayResultListener {
    void onSuccess(String result);

    void onFailure(String msg);
}
