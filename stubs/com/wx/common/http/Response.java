// Stand-in for the WX platform SDK's HTTP response: status code and body text.
package com.wx.common.http;

public class Response {
    private final int mCode;
    private final String mBody;

    public Response(int code, String body) {
        mCode = code;
        mBody = body;
    }

    public boolean isSuccessful() {
        return mCode >= 200 && mCode < 300;
    }

    public String getBody() {
        return mBody;
    }
}
