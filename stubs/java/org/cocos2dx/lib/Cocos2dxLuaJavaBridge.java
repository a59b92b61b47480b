// Stand-in for cocos2d-x (Cocos2dxLuaJavaBridge), not the maker's code: no Lua runs here, so the calls are only logged.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    private static final String TAG = "Cocos2dxLuaJavaBridge";

    /**
     * Logs e.g. "callLuaFunctionWithString(3, success)" and returns 0.
     */
    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.d(TAG, "callLuaFunctionWithString(" + luaFunctionId + ", " + value + ")");
        return 0;
    }

    /**
     * Logs e.g. "releaseLuaFunction(3)" and returns 0.
     */
    public static int releaseLuaFunction(int luaFunctionId) {
        Log.d(TAG, "releaseLuaFunction(" + luaFunctionId + ")");
        return 0;
    }
}
