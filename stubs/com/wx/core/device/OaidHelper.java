// Stand-in for the phone makers' device identifier (OAID) service, which is absent here: the
// identifier is empty.
package com.wx.core.device;

public class OaidHelper {
    private static final OaidHelper sInstance = new OaidHelper();

    public static OaidHelper getInstance() {
        return sInstance;
    }

    public String getOaid() {
        return "";
    }
}
