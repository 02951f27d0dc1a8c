// Stand-in for the WX platform SDK's request signer: the MD5 of site + time + key.
package com.wx.sign;

import com.wx.core.util.SignUtils;

public class WXSign {
    public static String getSign(String site, String key, String time) {
        return SignUtils.sign(site + time + key);
    }
}
