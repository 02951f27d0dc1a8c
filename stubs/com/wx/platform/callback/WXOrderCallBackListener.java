// Stand-in for the WX platform SDK: the listener interface, with only the members its callers use.
package com.wx.platform.callback;

import com.wx.platform.model.PMDetail;

import java.util.List;

public interface WXOrderCallBackListener {
    void orderSuccess(List<PMDetail> payTypes, String orderId);

    void orderFailure(String msg);
}
