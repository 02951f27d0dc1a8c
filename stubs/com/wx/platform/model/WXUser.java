// Stand-in for the WX platform SDK's signed-in user, with only the members its callers use.
package com.wx.platform.model;

public class WXUser {
    private final String mUid;
    private final String mSessionId;
    private final String mChannelId;
    private final String mData;

    public WXUser(String uid, String sessionId, String channelId, String data) {
        mUid = uid;
        mSessionId = sessionId;
        mChannelId = channelId;
        mData = data;
    }

    public String getUid() {
        return mUid;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public String getData() {
        return mData;
    }
}
