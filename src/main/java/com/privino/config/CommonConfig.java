package com.privino.config;

import com.privino.landlord_yayavoice.BaseApplication;

import java.io.File;

/**
 * 项目名称：Landlord_YayaVoice 
 * 类描述：通用配置文件
 */
public class CommonConfig {
	
	/**
     * yayaId
     */
    public static final String YAYA_APPID = "YOUR_YAYA_APP_ID";
    
    /**
	 * 是否是调试模式
	 */
	public static final boolean isDebug =false;
	
	/** 设置文件存放的文件夹路径 */
	public static String voiceFileParentPath = BaseApplication.getInstance().getApplicationContext().getCacheDir().getPath() + File.separator + "voice";
    
}
