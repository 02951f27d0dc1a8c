// Stand-in for the WX platform SDK's signer: the MD5 of the text; nothing to sign gives "".
package com.wx.core.util;

import com.wx.sdk.utils.WXMD5Utils;

public class SignUtils {
    public static String sign(String text) {
        return text.isEmpty() ? "" : WXMD5Utils.MD5(text);
    }
}
