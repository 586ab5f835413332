/*
 * Static entry points called from Lua. Each one moves to the UI thread to drive the
 * YaYaVoiceManager singleton. Where a Lua function id is given, the result is sent back as a
 * string on the GL thread through Cocos2dxLuaJavaBridge. The user id kept in BaseApplication is
 * set on login and included with each uploaded recording.
 */
package com.privino.landlord_yayavoice;

import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class IAudioManager
{
    
    public static final String TAG = IAudioManager.class
            .getSimpleName();
    
    public static void startAudioRecord()
    {
        Cocos2dxActivity.getContext().runOnUiThread(new Runnable()
        {
            
            @Override
            public void run()
            {
                YaYaVoiceManager.getInstance(null).startAudioRecord();
            }
        });
    }
    
    public static void stopAudioRecord(final boolean isUpload, final int func)
    {
        Cocos2dxActivity.getContext().runOnUiThread(new Runnable()
        {
            
            @Override
            public void run()
            {
                // Hands over a callback that receives the upload outcome along with the
                // recording's URL, duration and local path.
                YaYaVoiceManager.getInstance(null).stopAudioRecord(isUpload, new OnReceiveNotifyAndMessageResponseListener.OnUploadVoiceMessageCallback()
                {
                    @Override
                    public void uploadVoiceMessageCallback(boolean isSuccess, String voiceUrl, long duration,
                            String filePath)
                    {
                        // The real user id is sent only when the manager reports a login and
                        // BaseApplication holds an id other than -1. Otherwise "-1" is used.
                        String puid = "-1";

                        if (YaYaVoiceManager.getInstance(null).isLogined() && BaseApplication.getInstance().getCurrentUserId() != -1)
                        {
                            puid = BaseApplication.getInstance().getCurrentUserId() + "";
                        }
                        // Produces "url;duration;puid". isSuccess is not passed on: on a failed
                        // upload the listener supplies a null URL and a duration of 0, so Lua gets
                        // "null;0;1234" for user 1234.
                        final String message = voiceUrl + ";" + duration + ";" + puid;
                        // 切换到GL线程中回调Lua
                        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(func,
                                        message);
                            }
                        });
                    }
                });
            }
        });
    }
    
    public static void startLocalAudioPlay(final String filePath)
    {
        Cocos2dxActivity.getContext().runOnUiThread(new Runnable()
        {
            
            @Override
            public void run()
            {
                YaYaVoiceManager.getInstance(null).startPlayLocalAudio(filePath);
            }
        });
    }
    
    public static void startOnlineAudioPlay(final String url)
    {
        Cocos2dxActivity.getContext().runOnUiThread(new Runnable()
        {
            
            @Override
            public void run()
            {
                YaYaVoiceManager.getInstance(null).startPlayOnlineAudio(url);
            }
        });
    }
    
    /**
     * Only shows a short toast saying the voice message was sent. Nothing is sent back to Lua.
     */
    public static void voiceMsgSengSuccess()
    {
        Cocos2dxActivity.getContext().runOnUiThread(new Runnable()
        {
            
            @Override
            public void run()
            {
                Toast.makeText(Cocos2dxActivity.getContext(), "语音消息发送成功", Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * puid must be a decimal integer string. Otherwise Integer.valueOf throws
     * NumberFormatException inside the success callback.
     */
    public static void login(final String puid, final int func)
    {
        Cocos2dxActivity.getContext().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                YaYaVoiceManager.getInstance(null).login(puid, new OnReceiveNotifyAndMessageResponseListener.OnLoginResultCallback()
                {
                    // Acts once per login. It records the user id only on success, then removes
                    // itself from the listener so later login responses skip this Lua function.
                    @Override
                    public void loginResultCallback(boolean isLogined)
                    {
                        if (isLogined)
                        {
                            // 设置用户ID
                            BaseApplication.getInstance().setCurrentUserId(Integer.valueOf(puid));
                        }
                        // 将回调置空
                        YaYaVoiceManager.getInstance(null).getReceiveNotifyAndMessageResponseListener().setOnLoginResultCallback(null);
                        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Lua receives the literal "success" or "failure".
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(func,
                                        isLogined ? "success" : "failure");
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 方法功能描述：(退出yayavoice，注销用户)
     * @param func 
     */
    public static void logout(final int func)
    {
        Cocos2dxActivity.getContext().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // When the manager is not logged in, nothing is done and the Lua callback is never
                // called.
                if (YaYaVoiceManager.getInstance(null).isLogined())
                {
                    YaYaVoiceManager.getInstance(null).logout(new OnReceiveNotifyAndMessageResponseListener.OnLogoutResultCallback()
                    {
                        @Override
                        public void logoutResultCallback(final boolean result, String errorMsg)
                        {
                            // Clears the one-shot callback before reporting, so a later logout
                            // response cannot call this Lua function again.
                            YaYaVoiceManager.getInstance(null).getReceiveNotifyAndMessageResponseListener().setOnLogoutResultCallback(null);
                            ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(func,
                                            result ? "success" : "failure");
                                }
                            });
                        }
                    });
                }
            }
        });
    }
    
    /**
     * 方法功能描述：(获取音量)
     */
    public static final void getAudioRecordVolume(final int func)
    {
        Cocos2dxActivity.getContext().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The volume is read on the UI thread and passed to Lua as its String.valueOf
                // text.
                final String volume = String.valueOf(YaYaVoiceManager.getInstance(null).getAudioRecordVolume());
                ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(func, volume);
                    }
                });
            }
        });
    }
    
}
