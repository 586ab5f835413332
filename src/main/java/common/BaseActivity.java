/*
 * Extends the game activity so that creation starts SDK initialization, calling initSDKFinish once
 * it succeeds, and the back key opens the SDK exit flow instead of the default handling.
 */
package common;

import android.os.Bundle;
import android.view.KeyEvent;

import login.CreateListener;
import login.LoginControl;

import org.cocos2dx.lua.AppActivity;

public class BaseActivity extends AppActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginControl.initSDK(new Runnable() {
            @Override
            public void run() {
                initSDKFinish();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CreateListener.exit();
            // Returning true consumes the back key, so the superclass never sees it.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
}
