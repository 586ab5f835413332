/*
 * Tells a Lua callback that payment succeeded by calling it with the string success on the GL
 * thread.
 */
package utils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class StoreUtil {
    /**
     * 支付成功，在GL线程中通知lua
     */
    public static void paySuccess(final int luaFunction) {
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunction, "success");
            }
        });
    }
}
