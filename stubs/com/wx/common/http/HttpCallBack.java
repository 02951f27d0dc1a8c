// Stand-in for the WX platform SDK's HTTP callback: the answer of HttpTools, on the main thread.
package com.wx.common.http;

public interface HttpCallBack {
    void onComplete(Response response);

    void onError(Throwable throwable);
}
