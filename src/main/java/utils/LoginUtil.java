/*
 * Hands a login result to a Lua callback on the GL thread.
 */
package utils;

import android.text.TextUtils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class LoginUtil {
    /**
     * 登录成功，在GL线程中把sid交给lua；extra不为空时以";"接在sid后面
     */
    public static void loginSuccess(final int luaFunction, String sid, String extra) {
        // For example sid abc with extra x gives abc;x, and a null or empty extra gives abc.
        final String message = TextUtils.isEmpty(extra) ? sid : sid + ";" + extra;
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunction, message);
            }
        });
    }
}
