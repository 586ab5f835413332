/*
 * Holds the process-wide state for voice features. onCreate stores the instance as a static
 * singleton, creates the voice handler and starts the voice SDK with the configured app id.
 * getInstance returns null until onCreate has run. currentUserId is -1 when no user is logged in;
 * the login and logout callbacks set it and reset it.
 */
package com.privino.landlord_yayavoice;

import android.app.Application;

import com.privino.config.CommonConfig;
import com.fenberix.video.sdk.FenberixVideoTroops;

public class BaseApplication extends Application
{

    public static final String TAG = BaseApplication.class.getSimpleName();

    private static BaseApplication mApplication = null;

    private YaYaVoiceHandler mYaYaVoiceHandler = null;

    private int currentUserId = -1;

    @Override
    public void onCreate()
    {
        super.onCreate();
        mApplication = this;
        mYaYaVoiceHandler = new YaYaVoiceHandler();
        // 初始化yayavoice对象
        FenberixVideoTroops.initApplicationOnCreate(this, CommonConfig.YAYA_APPID);
    }
    
    public static BaseApplication getInstance()
    {
        return mApplication;
    }
    
    public YaYaVoiceHandler getYaYaVoiceHandler()
    {
        return mYaYaVoiceHandler;
    }
    
    public void setCurrentUserId(int userId)
    {
        currentUserId = userId;
    }
    
    public int getCurrentUserId()
    {
        return currentUserId;
    }
}
