package com.privino.landlord_yayavoice;

/**
 * 项目名称：Landlord_YayaVoice 
 * 类描述：通知回调事件码
 */
public class EventConstant
{
	/**
	 * SDK 初始化成功
	 */
	public static final int SDK_INIT_EVENT = 0x10;

	/**
	 * SDK 登陆通知
	 */
	public static final int SDK_LOGIN_EVENT = 0x11;

	/**
	 * SDK退出登录通知
	 */
	public static final int SDK_LOGOUT_EVENT = 0x13;

	/**
	 * SDK 上传语音消息
	 */
	public static final int SDK_UPLOAD_VOICE_MESSAGE_EVENT = 0x14;
	
	/**
	 * SDK 获取麦克风的音量值事件
	 */
	public static final int GET_AUDIO_RECORDER_VOLUME = 0x20;
	
	/**
	 * SDK 开始录制音频
	 */
	public static final int SDK_START_AUDIO_RECORD_EVENT = 0x15;
	
	/**
     * SDK 停止录制音频
     */
	public static final int SDK_STOP_AUDIO_RECORD_EVENT = 0x16;
	
}
