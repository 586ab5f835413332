// Stand-in for the Cocos2d-x Lua bridge: no Lua here, so each call is written to the log.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static final String TAG = "Cocos2dxLuaJavaBridge";

    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, "lua function " + luaFunctionId + ": " + value);
    }
}
