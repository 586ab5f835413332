/*
 * Keeps one shared instance around the voice SDK object; through it the app logs in and out,
 * records AMR clips that are then uploaded or deleted, and plays local or online clips. The UI
 * handler given to the first getInstance call goes into the listener that receives SDK results.
 * Login and logout are guarded by isLogined and isInitCompleted, which change only through their
 * setters. Whether a clip is uploaded is decided at stop time: stopAudioRecord stores the flag
 * that the record completion callback reads later.
 */
package com.privino.landlord_yayavoice;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import com.privino.config.CommonConfig;
import com.privino.util.FileUtil;
import com.fenberix.video.sdk.FenberixVideoTroops;
import com.fenberix.video.sdk.media.voice.AudioAmrFilePlayService;
import com.fenberix.video.sdk.media.voice.AudioAmrFileRecordService;
import com.fenberix.video.sdk.media.voice.RecordOnCompleteListener;
import com.fenberix.video.sdk.media.voice.VoicePlayCompletionListener;

import java.io.File;

/**
 * Description :语音管理类
 */
public class YaYaVoiceManager {


    public static final String TAG = YaYaVoiceManager.class.getSimpleName();

    private static YaYaVoiceManager mManager = null;

    private OnReceiveNotifyAndMessageResponseListener listener = null;
    /**
     * Written by stopAudioRecord and read later inside the record completion callback.
     */
    private volatile boolean isUploadVoice = false;	//是否上传录制的语音信息 true 上传 false 不上传
    private volatile boolean isInitCompleted = false;	//初始化是否完成
    private boolean isLogined = false;	//是否完成登录操作
    /**
     * Null until init runs and again after release; each use in this class checks it first.
     */
    private volatile FenberixVideoTroops fenberixVideoTroops = null;
    private AudioAmrFileRecordService audioAmrFileRecordService = null;	//录音服务
    private AudioAmrFilePlayService audioAmrFilePlayService = null;	//播放服务
    private AudioManager mAudioManager = null;	//管理声音音量

    /**
     * The listener is built before init because init hands it to the SDK. The voice folder is then
     * wiped, so clips left from an earlier run are removed.
     */
    private YaYaVoiceManager(Handler uiHandler) {
        listener = new OnReceiveNotifyAndMessageResponseListener(uiHandler);	//监听类
        init();	//初始化
        FileUtil.deleteFile(new File(CommonConfig.voiceFileParentPath));	//删除之前录制语音的目录
    }

    /**
     * 获取语音管理类实例
     * @return
     */
    public static YaYaVoiceManager getInstance(Handler uiHandler) {
        // Only the first call's uiHandler reaches the listener; later calls return the same
        // instance and ignore their argument.
        if(mManager == null) {
            mManager = new YaYaVoiceManager(uiHandler);
        }

        return mManager;
    }

    /**
     * 初始化SDK
     */
    private void init() {
        fenberixVideoTroops = FenberixVideoTroops.getInstance(BaseApplication.getInstance().getApplicationContext(), "YOUR_FENBERIX_APP_ID", listener, false, false);
    }

    /**
     * 将麦克风收到的音频转换成符合需求的音量大小的值，这个方法的调用一般放在负责处理录音机的线程中
     * @return
     */
    public int getAudioRecordVolume() {
        // Returns a level from 1 to 5 and stays 1 when no recording is running. The first call
        // also fetches AudioManager and sets speakerphone on with normal mode, a side effect that
        // later callers inherit.
        int volume = 1;
        if(mAudioManager == null) {
            mAudioManager = (AudioManager)BaseApplication.getInstance().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.setSpeakerphoneOn(true);
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        }
        if(audioAmrFileRecordService != null && audioAmrFileRecordService.isRecording()) {	//判断是否正在录音
            // The level comes from the music stream volume setting, not from microphone input.
            // Example: stream volume 4 maps to 3, 6 maps to 4, and 7 or more maps to 5.
            int amplitude = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if(amplitude >= 0 && amplitude <= 1) {
                volume = 1;
            } else if(amplitude > 1 && amplitude <= 3) {
                volume = 2;
            } else if(amplitude > 3 && amplitude <= 4) {
                volume = 3;
            } else if(amplitude > 4 && amplitude <= 6) {
                volume = 4;
            } else {
                volume = 5;
            }
        }
        return volume;
    }

    /**
     * 执行登录操作
     * @param token	这里传用户唯一识别码
     * @param callback 登录回调函数
     */
    public void login(String token, OnReceiveNotifyAndMessageResponseListener.OnLoginResultCallback callback) {
        // Skipped once isLogined is true. The callback is registered before the SDK call so the
        // result has somewhere to go.
        if(fenberixVideoTroops != null && !isLogined) {
            listener.setOnLoginResultCallback(callback);
            fenberixVideoTroops.login(token, false, (byte)0, 0);
        }
    }

    /**
     * 绑定登录
     * @param userId
     * @param token	这里传用户唯一识别码
     */
    public void loginBinding(String userId, String token) {
        if(fenberixVideoTroops != null && !isLogined) {
            // Unlike login, no result callback is registered here.
            fenberixVideoTroops.loginBinding(userId, token, false, (byte)0, 0);
        }
    }

    /**
     * 注销语音信息
     */
    public void logout(OnReceiveNotifyAndMessageResponseListener.OnLogoutResultCallback callback) {
        // Needs init completed and a logged-in state; otherwise the callback is not registered and
        // nothing happens.
        if(fenberixVideoTroops != null && isInitCompleted && isLogined) {
            listener.setOnLogoutResultCallback(callback);
            fenberixVideoTroops.logout();
        }
    }

    /**
     * 释放语音通信
     */
    public void release() {
        if(fenberixVideoTroops != null) {
            fenberixVideoTroops.onDestroy();
        }
        // Cleared after onDestroy, so login, logout, upload and playback become no-ops from then on.
        fenberixVideoTroops = null;
    }


    /**
     * 开始录制语音信息
     */
    public void startAudioRecord() {
        if(audioAmrFileRecordService == null) {
            audioAmrFileRecordService = new AudioAmrFileRecordService(BaseApplication.getInstance().getApplicationContext());
        }

        // Calling again while a recording runs is ignored, so at most one clip is in progress.
        if(audioAmrFileRecordService != null && !audioAmrFileRecordService.isRecording()) {	//没有正在录制，就开启录制
            // Clips are written under the folder the constructor wipes, so leftovers are removed
            // the next time the manager is created.
            audioAmrFileRecordService.startRecord(CommonConfig.voiceFileParentPath, new RecordOnCompleteListener() {
            /**
             * filename 录制结束后的语音文件路径
             * timeInterval 录制到录制结束后用的时间　毫秒
             */
                @Override
                public void onComplete(byte[] data, long timeInterval, String fileName) {
                    // isUploadVoice is read at completion time, so it reflects the last
                    // stopAudioRecord call, not the state when recording began. Uploaded files are
                    // not deleted here.
                    if(isUploadVoice) {	//需要上传语音文件
                        uploadVoiceMsg(fileName, timeInterval);	//上传语音文件
                    } else {	//不需要上传
                        FileUtil.deleteFile(new File(fileName));	//删除这个语音文件
                    }

                }

                @Override
                public void onMaxDuration() {
                }

            }, 1000, 60 * 1000); //设置最小录制时间为１秒　保存生成的amr文件为60s
        }
    }

    /**
     * 停止录制语音信息
     */
    public void stopAudioRecord(boolean isUploadVoice, OnReceiveNotifyAndMessageResponseListener.OnUploadVoiceMessageCallback callback) {
        // The flag is stored before stopRecord so the completion callback, which reads it, sees
        // this call's choice. When not uploading, the previous upload callback stays registered,
        // and the file is deleted instead of sent.
        this.isUploadVoice = isUploadVoice;
        if(this.isUploadVoice) {
            listener.setOnUploadVoiceMessageCallback(callback);
        }
        if(audioAmrFileRecordService != null && audioAmrFileRecordService.isRecording()) {	//有一个语音录制服务在启动，就将它停止
            audioAmrFileRecordService.stopRecord();
        }
    }

    /**
     * 开始播放本地语音信息
     */
    public void startPlayLocalAudio(String path) {
        if(fenberixVideoTroops == null) {
            return;
        }
        // Unmutes before every playback attempt, even when the request is then ignored because
        // something is already playing.
        fenberixVideoTroops.unMute();
        if(audioAmrFilePlayService == null) {
            audioAmrFilePlayService = new AudioAmrFilePlayService(BaseApplication.getInstance().getApplicationContext());
        }

        // Ignored while something is already playing. On completion the player is stopped and
        // released, and the next playback creates a new one.
        if(audioAmrFilePlayService != null && !audioAmrFilePlayService.isPlaying()) {
            audioAmrFilePlayService.playAudio(path, new VoicePlayCompletionListener() {

                @Override
                public void playCompletion(int result, String filePath, int playTime) {
                    // Release follows stop so the player's resources are freed, and the field is
                    // nulled last so later isPlaying checks are not made on a released player.
                    audioAmrFilePlayService.stopAudio();
                    audioAmrFilePlayService.release();
                    audioAmrFilePlayService = null;
                }

                @Override
                public void loadOnlineVoiceProgress(int state, int totalSize, String filePath, int currentSize) {

                }

                @Override
                public void loadOnlineVoiceFinished(int state, String filePath, String fileName, int duration) {

                }
            });
        }
    }

    /**
     * 开始播放在线语音信息
     */
    public void startPlayOnlineAudio(String url) {
        if(fenberixVideoTroops == null) {
            return;
        }
        fenberixVideoTroops.unMute();
        if(audioAmrFilePlayService == null) {
            audioAmrFilePlayService = new AudioAmrFilePlayService(BaseApplication.getInstance().getApplicationContext());
        }

        // Same single-player rule as local playback, but a URL is handed to playOnlineAudio; the
        // progress and finished callbacks are left empty.
        if(audioAmrFilePlayService != null && !audioAmrFilePlayService.isPlaying()) {
            audioAmrFilePlayService.playOnlineAudio(url, new VoicePlayCompletionListener() {

                @Override
                public void playCompletion(int result, String filePath, int playTime) {
                    audioAmrFilePlayService.stopAudio();
                    audioAmrFilePlayService.release();
                    audioAmrFilePlayService = null;
                }

                @Override
                public void loadOnlineVoiceProgress(int state, int totalSize, String fileName, int currentSize) {

                }

                @Override
                public void loadOnlineVoiceFinished(int state, String filepath, String fileName, int duration) {

                }
            });
        }
    }

    /**
     * 停止播放音频
     */
    public void stopPlayAudio() {
        // Only stops; this method neither releases the player nor clears the field.
        if(audioAmrFilePlayService != null && audioAmrFilePlayService.isPlaying()) {
            audioAmrFilePlayService.stopAudio();
        }
    }

    /**
     * 上传语音文件
     * @param path	语音文件的路径
     * @param duration	麦序语音播放的时长(从开麦到关麦的毫秒数)
     */
    public void uploadVoiceMsg(String path, long duration) {
        if(fenberixVideoTroops != null) {
            // The third argument is always null here; duration is the clip length in milliseconds
            // as reported by the recorder.
            fenberixVideoTroops.uploadVoiceMessage(path, duration, null);
        }
    }

    public boolean isInitCompleted() {
        return isInitCompleted;
    }

    /**
     * logout checks this flag, and only this setter changes it.
     */
    public void setInitCompleted(boolean isInitCompleted) {
        this.isInitCompleted = isInitCompleted;
    }

    public boolean isLogined() {
        return isLogined;
    }

    /**
     * login, loginBinding and logout read this flag but never set it; it changes only through this
     * setter.
     */
    public void setLogined(boolean isLogined) {
        this.isLogined = isLogined;
    }

    //监听类
    public OnReceiveNotifyAndMessageResponseListener getReceiveNotifyAndMessageResponseListener() {
        return this.listener;
    }
}
