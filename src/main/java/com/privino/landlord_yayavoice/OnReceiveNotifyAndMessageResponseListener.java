/*
 * Receives all voice SDK events but acts on only four: initComplete, login, logout and voice
 * upload. Each of the last three updates YaYaVoiceManager's state, calls the matching callback if
 * one is registered, and, when a Handler was given, posts a Message. The Message's what is an
 * EventConstant code, and its arg1 is 1 for success and 0 for failure. Every other callback is
 * left empty. After an upload response, the local recording file is always deleted.
 */
package com.privino.landlord_yayavoice;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;

import com.privino.util.FileUtil;
import com.fenberix.video.sdk.VideoTroopsRespondListener;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.logic.model.AudioRecordUnavailableNotify;
import com.fenberix.video.sdk.interfaces.logic.model.InviteUserVideoNotify;
import com.fenberix.video.sdk.interfaces.logic.model.InviteUserVideoRespNotify;
import com.fenberix.video.sdk.interfaces.logic.model.LoginResp;
import com.fenberix.video.sdk.interfaces.logic.model.ModeSettingResp;
import com.fenberix.video.sdk.interfaces.logic.model.QueryBlackUserResp;
import com.fenberix.video.sdk.interfaces.logic.model.QueryHistoryMsgResp;
import com.fenberix.video.sdk.interfaces.logic.model.QueryUserListResp;
import com.fenberix.video.sdk.interfaces.logic.model.RealTimeVoiceMessageNotify;
import com.fenberix.video.sdk.interfaces.logic.model.SendRichMessageResp;
import com.fenberix.video.sdk.interfaces.logic.model.SpeechDiscernResp;
import com.fenberix.video.sdk.interfaces.logic.model.TextMessageNotify;
import com.fenberix.video.sdk.interfaces.logic.model.TextMessageResp;
import com.fenberix.video.sdk.interfaces.logic.model.TroopsModeChangeNotify;
import com.fenberix.video.sdk.interfaces.logic.model.TroopsUser;
import com.fenberix.video.sdk.interfaces.logic.model.UploadPicResp;
import com.fenberix.video.sdk.interfaces.logic.model.UploadVoiceResp;
import com.fenberix.video.sdk.interfaces.logic.model.UserLoginNotify;
import com.fenberix.video.sdk.interfaces.logic.model.UserStateNotify;
import com.fenberix.video.sdk.interfaces.logic.model.VideoStateNotify;
import com.fenberix.video.sdk.interfaces.logic.model.VoiceMessageNotify;

import java.io.File;
import java.util.List;

public class OnReceiveNotifyAndMessageResponseListener implements VideoTroopsRespondListener
{
    
    public static final String TAG = OnReceiveNotifyAndMessageResponseListener.class
            .getSimpleName();
    
    /**
     * Stays null with the no-argument constructor. In that case no Message is posted and only the
     * callbacks report results.
     */
    private Handler mHandler = null;
    
    /**
     * Each callback field is a single slot, so setting a new one replaces the old one.
     * IAudioManager clears the login and logout slots after use.
     */
    private OnUploadVoiceMessageCallback mCallback;
    
    private OnLoginResultCallback mLoginResultCallback;
    
    private OnLogoutResultCallback mLogoutResultCallback;
    
    public void setOnLoginResultCallback(OnLoginResultCallback callback)
    {
        mLoginResultCallback = callback;
    }
    
    public void setOnLogoutResultCallback(OnLogoutResultCallback callback)
    {
        mLogoutResultCallback = callback;
    }
    
    public void setOnUploadVoiceMessageCallback(OnUploadVoiceMessageCallback callback)
    {
        mCallback = callback;
    }

    /**
     * Listener with no Handler, which reports only through the registered callbacks.
     */
    public OnReceiveNotifyAndMessageResponseListener()
    {

    }
    
    public OnReceiveNotifyAndMessageResponseListener(Handler handler)
    {
        mHandler = handler;
    }
    
    /**
     * Auth results are ignored.
     */
    @Override
    public void onAuthResp(int result, String msg)
    {
        
    }
    
    @Override
    public void onLoginResp(LoginResp resp)
    {
        Message msg = null;
        if (mHandler != null)
        {
            // obtainMessage takes a pooled Message already targeted at mHandler. arg1 is filled in
            // below before it is sent.
            msg = mHandler.obtainMessage(EventConstant.SDK_LOGIN_EVENT);
        }
        // 判断是否登陆成功
        String result = resp.getResult();
        // Only a result string equal to RESULT_REQ_OK's text counts as success. Any other value
        // marks the manager as logged out.
        if (result.equals(VideoTroopsConstants.RESULT_REQ_OK.toString()))
        {
            // The manager's flag is set before the callback, so code run by the callback already
            // sees the new login state.
            YaYaVoiceManager.getInstance(null).setLogined(true);
            if (mLoginResultCallback != null)
            {
                mLoginResultCallback.loginResultCallback(true);
            }
            if (msg != null)
            {
                msg.arg1 = 1;
            }
        }
        else
        {
            YaYaVoiceManager.getInstance(null).setLogined(false);
            if (mLoginResultCallback != null)
            {
                mLoginResultCallback.loginResultCallback(false);
            }
            if (msg != null)
            {
                msg.arg1 = 0;
            }
        }
        // Posting is asynchronous, so the Handler sees the event after the callback has already
        // run on this thread.
        if (msg != null)
        {
            mHandler.sendMessage(msg);
        }
    }
    
    @Override
    public void onLogoutResp(int resultCode, String errorMsg)
    {
        Message msg = null;
        if (mHandler != null)
        {
            msg = mHandler.obtainMessage(EventConstant.SDK_LOGOUT_EVENT);
        }
        // 判断是否成功
        if (resultCode == 0)
        {
            // Only result code 0 counts as success. A failed logout leaves the login flag and user
            // id unchanged.
            YaYaVoiceManager.getInstance(null).setLogined(false);
            // 设置用户ID为-1
            BaseApplication.getInstance().setCurrentUserId(-1);
            if (mLogoutResultCallback != null)
            {
                // Success is reported with an empty error message. On failure the SDK's errorMsg
                // is passed through.
                mLogoutResultCallback.logoutResultCallback(true, "");
            }
            if (msg != null)
            {
                msg.arg1 = 1;
            }
        }
        else
        {
            if (mLogoutResultCallback != null)
            {
                mLogoutResultCallback.logoutResultCallback(false, errorMsg);
            }
            if (msg != null)
            {
                msg.arg1 = 0;
            }
        }
        if (msg != null)
        {
            mHandler.sendMessage(msg);
        }
    }
    
    @Override
    public void onUploadBdVoiceMessageResp(int result, String msg, String url, long duration, String path, String text, String ext)
    {
        
    }
    
    /**
     * ArrayMap from android.util exists only from API 19. The annotation silences the lint check
     * for this use.
     */
    @SuppressLint("NewApi")
    @Override
    public void onUploadVoiceMessageResp(int resultCode, String ext, String voiceUrl,
            long duration, String filePath, String errorMsg)
    {
        Message msg = null;
        if (mHandler != null)
        {
            msg = mHandler.obtainMessage(EventConstant.SDK_UPLOAD_VOICE_MESSAGE_EVENT);
        }
        // 判断语音是否上传成功
        if (resultCode == 0)
        {
            // 成功
            if (msg != null)
            {
                // On success, obj is a map. "voicePath" holds the online URL, "duration" a boxed
                // Long, and "filePath" the local path.
                msg.arg1 = 1;
                // 设置消息内容：语音链接、时长和本地文件缓存路径
                ArrayMap<String, Object> data = new ArrayMap<String, Object>();
                data.put("voicePath", voiceUrl);
                data.put("duration", duration);
                data.put("filePath", filePath);
                msg.obj = data;
            }
            if (mCallback != null)
            {
                mCallback.uploadVoiceMessageCallback(true, voiceUrl, duration, filePath);
            }
        }
        else
        {
            // 失败
            if (msg != null)
            {
                msg.arg1 = 0;
                // On failure, obj is the error string instead of a map, so a Handler must check
                // arg1 before casting obj.
                msg.obj = errorMsg;
            }
            if (mCallback != null)
            {
                // Failure passes a null URL and a duration of 0. IAudioManager forwards these to
                // Lua as "null" and "0".
                mCallback.uploadVoiceMessageCallback(false, null, 0, filePath);
            }
        }
        // The callback runs before the local file is deleted below. The Handler message is
        // processed later, after the file has already been removed.
        if (msg != null)
        {
            mHandler.sendMessage(msg);
        }
        // 删除本地语音文件
        FileUtil.deleteFile(new File(filePath));
    }
    
    @Override
    public void AudioRecordUnavailableNotify(AudioRecordUnavailableNotify notify)
    {
        
    }
    
    @Override
    public void httpVoiceRecognizeResp(SpeechDiscernResp resp)
    {
        
    }
    
    /**
     * Only marks the manager as initialised. No Message or callback is sent for this event.
     */
    @Override
    public void initComplete()
    {
        // 设置初始化完成
        YaYaVoiceManager.getInstance(null).setInitCompleted(true);
    }
    
    @Override
    public void onBdMineTxtMsg(String text)
    {
        
    }
    
    @Override
    public void onBeginAutoReLoginWithTryTimes(int times)
    {
        
    }
    
    @Override
    public void onInviteUserVideoNotify(InviteUserVideoNotify notify)
    {
        
    }
    
    @Override
    public void onInviteUserVideoRespNotify(InviteUserVideoRespNotify notify)
    {
        
    }
    
    @Override
    public void onMicResp(int result, String msg, String userId)
    {
        
    }
    
    @Override
    public void onModeSettingResp(ModeSettingResp resp)
    {
        
    }
    
    @Override
    public void onOnlyUploadVoiceMessageResp(int result, String msg)
    {
        
    }
    
    @Override
    public void onQueryBlackUserResp(QueryBlackUserResp resp)
    {
        
    }
    
    @Override
    public void onQueryHistoryMsgResp(QueryHistoryMsgResp resp)
    {
        
    }
    
    @Override
    public void onQueryUserListResp(QueryUserListResp resp)
    {
        
    }
    
    @Override
    public void onRealTimeVoiceMessageNotify(RealTimeVoiceMessageNotify notify)
    {
        
    }
    
    @Override
    public void onSendRealTimeVoiceMessageResp(int result, String msg)
    {
        
    }
    
    @Override
    public void onSendRichMessageResp(SendRichMessageResp resp)
    {
        
    }
    
    @Override
    public void onSendTextMessageResp(TextMessageResp resp)
    {
        
    }
    
    @Override
    public void onTextMessageNotify(TextMessageNotify notify)
    {
        
    }
    
    @Override
    public void onTroopsIsDisconnectNotify()
    {
        
    }
    
    @Override
    public void onTroopsKickOutNotify(String msg)
    {
        
    }
    
    @Override
    public void onTroopsModeChangeNotify(TroopsModeChangeNotify notify)
    {
        
    }
    
    @Override
    public void onUploadPicResp(UploadPicResp resp)
    {
        
    }
    
    @Override
    public void onUploadVoiceResp(UploadVoiceResp resp)
    {
        
    }
    
    @Override
    public void onUserLoginNotify(UserLoginNotify notify)
    {
        
    }
    
    @Override
    public void onUserStateNotify(UserStateNotify notify)
    {
        
    }
    
    @Override
    public void onUserVideoManageNotify(int state)
    {
        
    }
    
    @Override
    public void onUsersVideoStateNotify(List<TroopsUser> users)
    {
        
    }
    
    @Override
    public void onVideoStateNotify(VideoStateNotify notify)
    {
        
    }
    
    @Override
    public void onVoiceMessageNotify(VoiceMessageNotify notify)
    {
        
    }
    
    @Override
    public void onVoicePathOrTextResp(int result, String msg, int type, int duration, boolean isText, String path, String text, Long id)
    {
        
    }
    
    /**
     * 
     * 项目名称：Landlord_YayaVoice 
     * 类描述：上传语音消息的回调接口
     */
    public interface OnUploadVoiceMessageCallback
    {
        /**
         * 方法功能描述：(上传语音消息的回调)
         * 
         * @param isSuccess 是否成功
         * @param voiceUrl 语音的在线地址
         * @param duration 语音的时长
         * @param filePath 语音文件的本地路径
         */
        void uploadVoiceMessageCallback(boolean isSuccess, String voiceUrl, long duration, String filePath);
    }
    
    /**
     * 
     * 项目名称：Landlord_YayaVoice 
     * 类描述：登陆回调接口
     */
    public interface OnLoginResultCallback
    {
        /**
         * 方法功能描述：(登陆回调)
         */
        void loginResultCallback(boolean isLogined);
    }
    
    /**
     * 
     * 项目名称：Landlord_YayaVoice 
     * 类描述：退出登陆回调接口
     */
    public interface OnLogoutResultCallback
    {
        /**
         * 方法功能描述：(退出登陆回调)
         * @param result true：退出成功，false退出失败。
         * @param errorMsg 退出失败返回的错误消息
         */
        void logoutResultCallback(boolean result, String errorMsg);
    }
}
