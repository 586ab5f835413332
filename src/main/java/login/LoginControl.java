/*
 * Initializes the SDK and logs users in through it. initSDK configures the game parameters and
 * records success in the shared isInitSDK flag; login checks that flag on the UI thread and either
 * logs in at once or chains the login as the success callback of a fresh initialization. A
 * successful login hands the session id to LoginUtil and creates the floating button.
 */
package login;

import android.os.Handler;
import android.widget.Toast;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.exception.UCCallbackListenerNullException;
import cn.uc.gamesdk.exception.UCMissActivityException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.UCCallbackListener;
import cn.uc.gamesdk.open.UCLogLevel;
import cn.uc.gamesdk.open.UCOrientation;

import common.CommonConstant;

import org.cocos2dx.lib.Cocos2dxActivity;

import utils.LoginUtil;

public class LoginControl {
    /**
     * Set true only by status 0 of the init callback and back to false on status -100; login reads
     * it to decide whether to initialize first.
     */
    public static boolean isInitSDK = false;
    /**
     * 初始化SDK
     *
     * @param run 初始化成功后的回调
     */
    public static void initSDK(final Runnable run) {
        GameParamInfo gpi = new GameParamInfo();
        // Server id 0 matches the one Store.buy sets on each payment.
        gpi.setServerId(0);
        gpi.setGameId(CommonConstant.APP_ID);
        System.out.println("CommonConstant.APP_ID---->" + CommonConstant.APP_ID);
        // true表示支持充值历史记录
        gpi.setEnablePayHistory(true);
        //禁用切换用户帐号
        gpi.setEnableUserChange(false);
        // 横屏
        gpi.setOrientation(UCOrientation.LANDSCAPE);
        try {
            // Codes other than 0 and -100 change nothing, so run is skipped and isInitSDK keeps
            // its value.
            UCGameSdk.defaultSdk().initSdk(Cocos2dxActivity.getContext(), UCLogLevel.DEBUG, false, gpi, new UCCallbackListener<String>() {
                @Override
                public void callback(int statusCode, String s) {
                    switch (statusCode) {
                        case -100:
                            // 初始化失败，提示后退出
                            Toast.makeText(Cocos2dxActivity.getContext(), "初始化失败,请检查网络并重启游戏", Toast.LENGTH_SHORT).show();
                            // The Handler uses the Looper of the thread running the callback, so
                            // that thread must have one; finish and kill run 1000 ms after the
                            // toast is shown.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxActivity.getContext().finish();
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            },1000);
                            isInitSDK = false;
                            break;
                        case 0:
                            isInitSDK = true;
                            //初始化成功
                            //初始化成功后，登录
                            if (run != null) {
                                // run is called synchronously inside the SDK callback.
                                run.run();
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        } catch (UCCallbackListenerNullException e) {
            e.printStackTrace();
        } catch (UCMissActivityException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登陆接口
     *
     * @param type     参数暂时没用
     * @param callBack 登陆返回接口
     */
    public static void login(final int type, final int callBack) {
        Cocos2dxActivity.getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Wraps the SDK login so it can run now or be passed to initSDK as its success
                // callback.
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            UCGameSdk.defaultSdk().login(new UCCallbackListener<String>() {
                                @Override
                                public void callback(int statusCode, String noticeStr) {
                                    if (statusCode == 0) {
                                        // The session id is read from the SDK after success and
                                        // forwarded with an empty third argument.
                                        String sid = UCGameSdk.defaultSdk().getSid();
                                        LoginUtil.loginSuccess(callBack, sid, "");
                                        CreateListener.createSprite();
                                    }
                                }
                            });
                        } catch (UCCallbackListenerNullException e) {

                        }
                    }
                };
                if (isInitSDK) {
                    run.run();
                } else {
                    // Each call while uninitialized starts a new initialization, whose success
                    // callback then performs this login.
                    initSDK(run);
                }
            }
        });
    }
}
