// Stand-in for the Cocos2d-x Lua bridge: there is no Lua VM, so each call is logged under the
// tag "LuaBridge", where a run or a test reads what Lua received.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static final String TAG = "LuaBridge";

    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, luaFunctionId + " <- " + value);
    }

    /**
     * Only logs, unlike Cocos2d-x, which releases the Lua function's reference.
     */
    public static void releaseLuaFunction(int luaFunctionId) {
        Log.i(TAG, luaFunctionId + " released");
    }
}
