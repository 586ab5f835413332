/*
 * Receives SDK result messages on the handler's thread and only logs them. The event kind comes
 * from msg.what. For login, logout and upload, arg1 equal to 1 means success and any other value
 * is logged as failure. Record start and stop ignore arg1, and unknown what values are dropped.
 */
package com.privino.landlord_yayavoice;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class YaYaVoiceHandler extends Handler {
	
	public static final String TAG = YaYaVoiceHandler.class.getSimpleName();
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what == EventConstant.SDK_LOGIN_EVENT) {	//登录操作结果
			if(msg.arg1 == 1){	//成功
				Log.v(TAG, "login success");
			} else {	//失败
				Log.v(TAG, "login failure");
			}
		} else if(msg.what == EventConstant.SDK_LOGOUT_EVENT) {	//注销操作结果
			if(msg.arg1 == 1){	//成功
				Log.v(TAG, "logout success");
			} else {	//失败
				Log.v(TAG, "logout failure");
			}
		} else if(msg.what == EventConstant.SDK_UPLOAD_VOICE_MESSAGE_EVENT) {	//上传语音信息结果
			if(msg.arg1 == 1){	//成功
				Log.v(TAG, "upload voice message success");
			} else {	//失败
				Log.v(TAG, "upload voice message failure");
			}
		} else if(msg.what == EventConstant.SDK_START_AUDIO_RECORD_EVENT) {	//语音开始录制
			Log.v(TAG, "start audio record");
		} else if(msg.what == EventConstant.SDK_STOP_AUDIO_RECORD_EVENT) {	//语音停止录制
			Log.v(TAG, "stop audio record");
		}
		
	}
	
	
}
