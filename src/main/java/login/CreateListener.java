/*
 * Static helpers that run SDK exit and floating-button calls against the current game context,
 * most of them posted to the UI thread through runOnUiThread. exit is reached from the back key,
 * and createSprite is called after a successful login.
 */
package login;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.exception.UCCallbackListenerNullException;
import cn.uc.gamesdk.exception.UCMissActivityException;
import cn.uc.gamesdk.open.UCCallbackListener;

import org.cocos2dx.lib.Cocos2dxActivity;

public class CreateListener {
    public static void exit() {
        Cocos2dxActivity.getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UCGameSdk.defaultSdk().exitSDK(Cocos2dxActivity.getContext(), new UCCallbackListener<String>() {
                        @Override
                        public void callback(int code, String msg) {
                            // Only status -702 ends the game; any other status leaves the activity
                            // running.
                            if (-702 == code) {
                                Cocos2dxActivity.getContext().finish();
                                // finish only closes the activity; killProcess then ends the whole
                                // process.
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        }
                    });
                } catch (UCCallbackListenerNullException e) {
                    e.printStackTrace();
                } catch (UCMissActivityException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 创建悬浮
     */
    public static void createSprite() {
        System.out.println("createSprite------->1");
        Cocos2dxActivity.getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The broad catch keeps an SDK failure from propagating out of the runnable
                    // and crashing the UI thread.
                    UCGameSdk.defaultSdk().createFloatButton(Cocos2dxActivity.getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示悬浮
     */
    public static void showSprite() {
        Cocos2dxActivity.getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the button at the fixed position 100.0, 50.0 passed to the SDK.
                UCGameSdk.defaultSdk().showFloatButton(Cocos2dxActivity.getContext(), 100.0, 50.0);
            }
        });
    }

    /**
     * 隐藏悬浮
     */
    public static void dimissSprite() {
        Cocos2dxActivity.getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UCGameSdk.defaultSdk().hideFloatButton(Cocos2dxActivity.getContext());
            }
        });
    }

    /**
     * 销毁悬浮
     */
    public static void destroySprite() {
        // Unlike the other helpers, this calls the SDK directly on the caller's thread.
        UCGameSdk.defaultSdk().destoryFloatButton(Cocos2dxActivity.getContext());
    }
}
