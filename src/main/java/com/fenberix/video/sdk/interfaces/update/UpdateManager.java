/*
 * Runs the SDK's update check as a chain of EventBus events. requestUpdateInfo posts a
 * GetDownInfoReq, an async subscriber sends it, and the main-thread subscriber for GetDownInfoResp
 * compares the returned version with the one kept in LocalUpdateStore. The flow then either checks
 * that the local jar exists, asks the user through a dialog, or posts a BeginToDownUpdateJarReq,
 * which an async subscriber hands to JarDownloader. The download result comes back as a
 * BeginToDownUpdateJarResp, and the jar's location and signature are checked before the new
 * version and file name are stored. The singleton's context, progress dialog and last server
 * answer are shared across these steps, so init must run before requestUpdateInfo, and most
 * endings post an UpdateSuccessEvent.
 */
package com.fenberix.video.sdk.interfaces.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.fenberix.video.sdk.FenberixVideoTroops;
import com.fenberix.video.sdk.common.log.Logger;
import com.fenberix.video.sdk.constant.DownloadState;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.config.AppConfig;
import com.fenberix.video.sdk.interfaces.plugin.file.JarFileChecker;
import com.fenberix.video.sdk.interfaces.logic.service.JarDownloader;
import com.fenberix.video.sdk.interfaces.logic.service.UpdateRequestHandler;
import com.fenberix.video.sdk.interfaces.logic.event.BeginToDownUpdateJarReq;
import com.fenberix.video.sdk.interfaces.logic.event.BeginToDownUpdateJarResp;
import com.fenberix.video.sdk.interfaces.logic.event.GetDownInfoReq;
import com.fenberix.video.sdk.interfaces.logic.event.GetDownInfoResp;
import com.fenberix.video.sdk.interfaces.logic.event.UpdateSuccessEvent;
import com.fenberix.video.sdk.interfaces.logic.model.JsonReqRespObj;
import com.fenberix.video.sdk.interfaces.logic.model.JsonUpdateInfoRespObj;
import com.fenberix.video.sdk.interfaces.logic.model.LocalStroeUpdateInfo;
import com.fenberix.video.sdk.interfaces.logic.model.UpdateDownInfo;
import com.fenberix.video.sdk.interfaces.logic.model.UpdateDownReturnInfo;
import com.fenberix.video.sdk.interfaces.logic.model.UpdateInfoReq;
import com.fenberix.video.sdk.interfaces.logic.model.UpdateInfoResp;
import com.fenberix.video.sdk.interfaces.util.DeviceInfo;
import com.fenberix.video.sdk.interfaces.util.LocalUpdateStore;
import com.fenberix.video.sdk.interfaces.util.MessageUtil;
import com.fenberix.video.sdk.interfaces.util.SignatureReader;
import com.fenberix.video.sdk.interfaces.util.StringUtil;
import com.fenberix.video.sdk.interfaces.util.UuidUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * SDK 更新管理
 *
 */
public class UpdateManager {

    final String tag = UpdateManager.class.getSimpleName();

    /**
     * Set only by init. It is used to build the dialogs and to show the toasts for download
     * errors.
     */
    public Context context;

    /**
     * Created eagerly when the class loads, so every caller of getInstance gets this same object
     * and shares its state.
     */
    private static UpdateManager instance = new UpdateManager();
    
    /**
     * Shared by the request and download steps. Each response handler dismisses it only if it is
     * showing, so a dialog that was never shown is left untouched.
     */
    ProgressDialog progressDialog;

    private UpdateManager(){
        
    }

    public static UpdateManager getInstance(){
        if( instance == null ){
            instance = new UpdateManager();
        }
        return instance;
    }
    
    //下载信息返回
    UpdateDownReturnInfo downReturnInfo = null;

    /**
     * 初始化方法
     * 
     * @param context
     */
    public void init(Context context){
		// Must run before requestUpdateInfo. Without it the progress dialog is null and no
		// subscriber in this class receives the posted events.
		this.context = context;
		progressDialog = new ProgressDialog(context);
		// Registers the Async and MainThread subscriber methods below. unregisterEventBus is the
		// counterpart call.
		EventBus.getDefault().register(this);
	}

    /**
     * 请求更新信息
     * 
     * @param context Context
     * @param gameId 游戏ID
     */
    public void requestUpdateInfo(Context context, String gameId){
        JsonReqRespObj jsonReqRespObj = new JsonReqRespObj();
        UpdateDownInfo obj = new UpdateDownInfo();
        // parseInt throws NumberFormatException if the app id is not a decimal integer, and the
        // request is then never posted.
        obj.setAppid(Integer.parseInt(DeviceInfo.getAppId()));
        obj.setPhone_uuid(UuidUtil.getPhoneUuid());
        // Byte.parseByte accepts only values from -128 to 127, so any terminal type or CPU type
        // outside that range throws before the request is built.
        obj.setTerminal_type(Byte.parseByte(DeviceInfo.getTerminalType()));
        // The casts to short keep only the low 16 bits of each version number.
        obj.setTerminal_version((short) DeviceInfo.getTerminalVersion());
        obj.setVersion((short) DeviceInfo.getSdkVersion());
        obj.setCpu(Byte.parseByte(DeviceInfo.getCpuType()));
        obj.setManufacturer(DeviceInfo.getManufacturer());
        obj.setMobile_type(DeviceInfo.getMobileType());
        obj.setImei(DeviceInfo.getImei(context));
        obj.setDisplay(DeviceInfo.getDisplay(context));
        // The game id is optional. When it is present, Integer.valueOf also requires a decimal
        // string.
        if( gameId != null ){
            obj.setGameId(Integer.valueOf(gameId));
        }
		UpdateInfoReq updateInfoReq = new UpdateInfoReq();
		updateInfoReq.setxUpdateInfo(obj);
        jsonReqRespObj.setCmd(100);// 请求cmd, 获取版本下载地址
        jsonReqRespObj.setObj(updateInfoReq);

        GetDownInfoReq getDownInfoReq = new GetDownInfoReq();
        getDownInfoReq.setJsonReqRespObj(jsonReqRespObj);// 请求参数json对象
        
        // The dialog is configured only if it exists and is not already visible, and it is shown
        // only when FenberixVideoTroops.isCloseProgressDialog is true.
        if( this.progressDialog != null && (!this.progressDialog.isShowing()) ){
    		this.progressDialog.setMessage("正在初始化...");
            this.progressDialog.setIndeterminate(true);
            boolean isCloseProgressDialog = FenberixVideoTroops.isCloseProgressDialog;
            if( isCloseProgressDialog ){
                this.progressDialog.show();
            }
        }
		// Posting here hands the request to onGetDownInfoReqAsync, so the network call runs off
		// the calling thread.
		EventBus.getDefault().post(getDownInfoReq);
    }

    /**
	 * 请求获取 版本更新的下载地址(JSON数据接口)
	 * 
	 * @param getDownInfoReq GetDownInfoReq
	 */
	@Subscribe(threadMode = ThreadMode.Async)
	public void onGetDownInfoReqAsync(GetDownInfoReq getDownInfoReq){
	    // Runs on a background thread chosen by EventBus. A null event is ignored, which leaves no
	    // GetDownInfoResp for the handler below.
	    Logger.i(tag, "onGetDownInfoReqAsyncGetDownInfoReq");
		if( getDownInfoReq != null ){
			UpdateRequestHandler.sendRequest(getDownInfoReq.getJsonReqRespObj());
		}
	}
	
	/**
	 * 获取更新信息的返回
	 * 
	 * @param getDownInfoResp GetDownInfoResp
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onGetDownInfoRespMainThread(GetDownInfoResp getDownInfoResp){
        // Runs on the UI thread, which is why it can dismiss the dialog and later build an
        // AlertDialog.
        if( this.progressDialog != null && (this.progressDialog.isShowing()) ){
            this.progressDialog.dismiss();
        }
        // Cleared first so that a failed response cannot leave the previous answer behind for the
        // checks in handleUpdateInfo.
        this.downReturnInfo = null;
        Logger.v(tag,"onGetDownInfoRespMainThread : "+getDownInfoResp);
		// Only RESULT_REQ_OK reaches the version comparison. Any other result ends the check
		// straight away with an UpdateSuccessEvent.
		if( VideoTroopsConstants.RESULT_REQ_OK.equals(getDownInfoResp.getResult()) ){// 返回成功
			handleUpdateInfo(getDownInfoResp);
		}else{
			Logger.d(tag, "获取更新信息失败的情况处理：Result:" + getDownInfoResp.getResult() + "Msg:" + getDownInfoResp.getMsg());
			UpdateSuccessEvent updateSuccessEvent = new UpdateSuccessEvent();
			EventBus.getDefault().post(updateSuccessEvent);
		}
	}

	/**
	 * 处理更新信息
	 * 
	 * @param getDownInfoResp
	 */
	private void handleUpdateInfo(GetDownInfoResp getDownInfoResp) {
		// Logs the successful response, then stores the server answer in downReturnInfo, which the
		// checks below read.
		Logger.i(tag, "onGetDownInfoRespMainThreadRESULT_OK");
		// 保存更新信息
		saveUpdateDownInfo(getDownInfoResp);
		// The checks are exclusive: an up-to-date answer verifies the local jar, a newer version
		// with a non-empty file URL prompts, and a newer version without a URL ends at once.
		if( isUpToDate() ){// 已是最新, 检查本地jar
			ensureJarReady();
		}else if( hasDownloadableUpdate() ){// 有可下载的更新信息
			showUpdateDialog();
	    }else{
			UpdateSuccessEvent updateSuccessEvent = new UpdateSuccessEvent();
			EventBus.getDefault().post(updateSuccessEvent);
		}
	}

	/**
	 * 是否已是最新版本
	 * 
	 * @return true:已是最新, false：需要更新
	 */
	private boolean isUpToDate() {
		// A response without update data counts as up to date, so the flow goes on to
		// ensureJarReady.
		if( downReturnInfo == null ){
			return true;
		}else{
			LocalStroeUpdateInfo localStroeUpdateInfo = getLocalUpdateInfo();
			// The baseline is 210 when nothing is stored. For example, a stored 212 against a
			// server 212 is up to date, while a server 213 is not.
			int jarVersion = 210;
			if( localStroeUpdateInfo != null ){
				jarVersion = localStroeUpdateInfo.getVerSionNumber();
			}
			// Equal versions count as up to date, and so does an answer without a version.
			return downReturnInfo.getVersion() == null || downReturnInfo.getVersion().intValue() <= jarVersion;
		}
	}

	/**
	 * 是否有可下载的更新信息
	 * 
	 * @return true:有可下载的更新信息, false:没有
	 */
	private boolean hasDownloadableUpdate() {
		if( downReturnInfo != null ){
		    LocalStroeUpdateInfo localStroeUpdateInfo = getLocalUpdateInfo();
            // Uses the same baseline as isUpToDate. For example, stored 212, server 215 and a
            // non-empty file_url return true, but an empty URL returns false.
            int jarVersion = 210;
            if( localStroeUpdateInfo != null ){
                jarVersion = localStroeUpdateInfo.getVerSionNumber();
            }
	        return downReturnInfo.getVersion() != null && downReturnInfo.getVersion().intValue() > jarVersion && StringUtil.isNotEmpty(downReturnInfo.getFile_url());
		}else{
		    return false;
		}
	}

	/**
	 * 强制更新时直接下载, 否则显示更新对话框
	 */
	private void showUpdateDialog() {
		// Unboxing assumes the server answer carries a force value.
		int force = downReturnInfo.getForce().intValue();
		// A forced update skips the dialog and posts the download request directly.
		if (force == VideoTroopsConstants.FORCE_UPDATE) { // 强制更新
			BeginToDownUpdateJarReq beginToDownUpdateJarReq = new BeginToDownUpdateJarReq();
			beginToDownUpdateJarReq.setUpdateDownReturnInfo(downReturnInfo);
			EventBus.getDefault().post(beginToDownUpdateJarReq);// 请求下载jar包(强制)
		} else {
			// 提醒更新
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("更新提示")
					.setMessage("检测到星辰通话有更新！")
					.setPositiveButton("确定", new ConfirmClickListener(this));
			
			// Only NO_FORCE_UPDATE adds a Cancel button. Any other non-forced value shows a dialog
			// with only the confirm button.
			switch (force) {
			// 非强制更新
			case VideoTroopsConstants.NO_FORCE_UPDATE:
				builder.setNegativeButton("取消", new CancelClickListener(this));
				break;

			default:
				break;
			}
			// Back presses and outside touches do not close the dialog, so it stays until one of
			// its buttons is pressed.
			builder.setCancelable(false);// 不允许取消
			AlertDialog updateDialog = builder.create();
			updateDialog.show();
		}
	}
	
	/**
	 * 确保jar文件已就绪
	 */
	private void ensureJarReady() {
		Logger.i(tag, "updateDownReturnInfo == null");
		// Checks for a file named by the static jarFileName in the configured jar directory. A
		// successful download updates that name.
		if( !JarFileChecker.isJarExists(VideoTroopsConstants.jarFileName, AppConfig.getInstance().getJarDir()) ){// 本地没有jar, 从本地存储读取信息.
			Logger.i(tag, "!isExitsJar");
			int versionNumber = 0;
			String updateUrl = null;
			String verSionName = null;
			LocalStroeUpdateInfo localUpdateInfo = LocalUpdateStore.read(AppConfig.getInstance().getUpdateInfoStore(), AppConfig.getInstance().getUpdateInfoKey());
			if( localUpdateInfo != null ){
				updateUrl = localUpdateInfo.getUpdateUrl();
				versionNumber = localUpdateInfo.getVerSionNumber();
				verSionName = localUpdateInfo.getVerSionName();
			}
			
			// A download is attempted only if the store has a non-empty URL, a non-empty name and
			// a version above 0. Otherwise the SDK initialises with what it has.
			if( StringUtil.isNotEmpty(updateUrl) && StringUtil.isNotEmpty(verSionName) && versionNumber > 0 ){// 下载jar
				Logger.i(tag, "!isExitsJardownLoadJarUrl != null下载jar");
				BeginToDownUpdateJarReq beginToDownUpdateJarReq = new BeginToDownUpdateJarReq();
				// Rebuilds a server-style answer from the stored values. The version name goes
				// into file_info because the download handler uses it as the jar's file name.
				UpdateDownReturnInfo localReturnInfo = new UpdateDownReturnInfo();
				localReturnInfo.setFile_url(updateUrl);
				localReturnInfo.setVersion(versionNumber);
				localReturnInfo.setFile_info(verSionName);
				beginToDownUpdateJarReq.setUpdateDownReturnInfo(localReturnInfo);
				
				// Reuses the dialog if it is idle, creates one if init never ran, and leaves an
				// already showing dialog alone.
				if( this.progressDialog != null && (!this.progressDialog.isShowing()) ){
		    		this.progressDialog.setMessage("正在下载更新...");
		    		this.progressDialog.show();
		    	}else if( this.progressDialog == null ){
		    		this.progressDialog = new ProgressDialog(context);
		    		this.progressDialog.setMessage("正在下载更新...");
		    		this.progressDialog.show();
		    	}
				EventBus.getDefault().post(beginToDownUpdateJarReq);
			}else{// 本地初始化
				Logger.i(tag, "isExitsJardownLoadJarUrl == null本地初始化");
				UpdateSuccessEvent updateSuccessEvent = new UpdateSuccessEvent();
				EventBus.getDefault().post(updateSuccessEvent);
			}
		}else{// 本地已有jar, 继续本地初始化
			UpdateSuccessEvent updateSuccessEvent = new UpdateSuccessEvent();
			EventBus.getDefault().post(updateSuccessEvent);
			Logger.i(tag, "onUpdateRespInfoMainThreadupdateDownInfo==null");
		}
	}
	
	/**
	 * 保存更新信息
	 * 
	 * @param getDownInfoResp GetDownInfoResp
	 */
	private void saveUpdateDownInfo(GetDownInfoResp getDownInfoResp){
		// Each level of the response may be null. In that case downReturnInfo stays null, which
		// isUpToDate treats as up to date.
		JsonUpdateInfoRespObj jsonUpdateInfoRespObj = getDownInfoResp.getJsonUpdateInfoRespObj();
		if( jsonUpdateInfoRespObj != null ){
			UpdateInfoResp updateInfoResp= jsonUpdateInfoRespObj.getOBJ();
			if( updateInfoResp != null ){
				downReturnInfo = updateInfoResp.getxUpdateDown();
				if( downReturnInfo != null ){
					Logger.d(tag, downReturnInfo.toString());
				}
			}
		}
	}

	/**
	 * 按返回的下载地址下载更新jar包
	 */
	@Subscribe(threadMode = ThreadMode.Async)
	public void onBeginToDownUpdateJarReqAsync(BeginToDownUpdateJarReq beginToDownUpdateJarReq) {
	    // Runs off the UI thread, so JarDownloader can block while the file downloads.
	    Logger.i(tag, "onBeginToDownUpdateJarReqAsyncBeginToDownUpdateJarReq");
	    UpdateDownReturnInfo updateDownReturnInfo = beginToDownUpdateJarReq.getUpdateDownReturnInfo();
		JarDownloader.downloadJar(updateDownReturnInfo);
	}
	
	/**
	 * 获取下载结果的返回
	 * 
	 * @param beginToDownUpdateJarResp BeginToDownUpdateJarResp
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onBeginToDownUpdateJarRespMainThread(BeginToDownUpdateJarResp beginToDownUpdateJarResp) {
	    
	    // The dialog is dismissed before the result is handled, so every outcome below starts with
	    // no progress dialog visible.
	    if( this.progressDialog != null && (this.progressDialog.isShowing()) ){
	        this.progressDialog.dismiss();
        }
	    UpdateSuccessEvent updateSuccessEvent = new UpdateSuccessEvent();
	    if( beginToDownUpdateJarResp != null ){
	    	switch( beginToDownUpdateJarResp.getMsg() ){
	    	case DOWNLOAD_SUCCESS:// 下载成功
				Logger.i(tag, "BeginToDownUpdateJarRespDOWNLOAD_SUCCESS");
	    		if( beginToDownUpdateJarResp != null ){
	    			Logger.i(tag, "BeginToDownUpdateJarRespDOWNLOAD_SUCCESS"+ downReturnInfo);
	    			UpdateDownReturnInfo beginToDownUpdateJarRespinfo = beginToDownUpdateJarResp.getUpdateDownReturnInfo();
	    			// The file name comes from file_info, so a name such as ../x.jar would resolve
	    			// outside the jar directory. isInsideDir catches that case.
	    			String fileName = beginToDownUpdateJarRespinfo.getFile_info();
	    	        File uFile = new File(AppConfig.getInstance().getJarDir()+File.separator+fileName);
	    	        boolean inJarDir = isInsideDir(new File(AppConfig.getInstance().getJarDir()+File.separator), uFile);
	    	        /**
	    	         * 签名认证流程
	    	         */
	    	        List<String> list = SignatureReader.readSignature(uFile);
	    	        // All signatures are joined in list order with no separator, and the whole
	    	        // string must equal LOCAL_SIGNATRUE_VALUE.
	    	        StringBuffer sb = new StringBuffer();
	    	        for (String str : list) {
	    	            // 拼接所有签名
	    	            sb.append(str);
	    	        }
	    	        Logger.e(tag, "DOWNLOAD_SUCCESS_APK签名为:"+ sb.toString());
	    	        
	    	        // Accepting the jar needs three things: the file lies inside the jar
	    	        // directory, the expected value is non-null, and the signatures match.
	    	        if (inJarDir && VideoTroopsConstants.LOCAL_SIGNATRUE_VALUE != null && VideoTroopsConstants.LOCAL_SIGNATRUE_VALUE.equals(sb.toString())) {
	    	            Logger.e(tag, "DOWNLOAD_SUCCESS_APK签名验证通过");
	    	            
	    	            // 保存到本地
	    	            LocalStroeUpdateInfo info = new LocalStroeUpdateInfo();
	    	            info.setUpdateUrl(beginToDownUpdateJarRespinfo.getFile_url());
	    	            info.setVerSionName(beginToDownUpdateJarRespinfo.getFile_info());
	    	            // A missing version keeps the current FENBERIX_VOICE_SDK_VERSION, so the
	    	            // stored number and the static value stay the same.
	    	            info.setVerSionNumber(beginToDownUpdateJarRespinfo.getVersion() == null ? VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION : beginToDownUpdateJarRespinfo.getVersion().intValue());
	    	            LocalUpdateStore.save(AppConfig.getInstance().getUpdateInfoKey(), AppConfig.getInstance().getUpdateInfoStore(), info);
	    	            // Updating the static name makes later ensureJarReady calls look for the
	    	            // new file.
	    	            VideoTroopsConstants.jarFileName = beginToDownUpdateJarRespinfo.getFile_info();
	    	            VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION = beginToDownUpdateJarRespinfo.getVersion() == null ? VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION : beginToDownUpdateJarRespinfo.getVersion().intValue();
	    	            
	                    EventBus.getDefault().post(updateSuccessEvent);
	                } else {
	                    Logger.e(tag, "DOWNLOAD_SUCCESS_APK签名验证不通过");
	                    // 签名不通过时删除下载的文件
	                    if (inJarDir && uFile != null && uFile.exists()) {
	                        // A rejected file is deleted only if it lies inside the jar directory.
	                        // Either way the flow still ends with UpdateSuccessEvent.
	                        uFile.delete();
	                    }
	                    EventBus.getDefault().post(updateSuccessEvent);
	                }
	    	    }
	    		break;
	    	// Each failure state shows its cached message as a toast and then lets initialisation
	    	// continue.
	    	case DOWNLOAD_FAIL:
				Logger.e(tag, "BeginToDownUpdateJarRespDOWNLOAD_FAIL" + VideoTroopsConstants.getVersionUpdateMsgCache(DownloadState.DOWNLOAD_FAIL.name()));
				MessageUtil.showToast(context, VideoTroopsConstants.getVersionUpdateMsgCache(DownloadState.DOWNLOAD_FAIL.name()));
				EventBus.getDefault().post(updateSuccessEvent);
				break;
	    	case DOWNLOAD_NETWORK_ERROR:
				Logger.e(tag, "BeginToDownUpdateJarRespDOWNLOAD_NETWORK_ERROR" + VideoTroopsConstants.getVersionUpdateMsgCache(DownloadState.DOWNLOAD_NETWORK_ERROR.name()));
				MessageUtil.showToast(context, VideoTroopsConstants.getVersionUpdateMsgCache(DownloadState.DOWNLOAD_NETWORK_ERROR.name()));
				EventBus.getDefault().post(updateSuccessEvent);
				break;
			case OUT_RECONNECT_TIMES:
				Logger.e(tag, "BeginToDownUpdateJarRespOUT_RECONNECT_TIMES" + VideoTroopsConstants.getVersionUpdateMsgCache(DownloadState.OUT_RECONNECT_TIMES.name()));
				MessageUtil.showToast(context, VideoTroopsConstants.getVersionUpdateMsgCache(DownloadState.OUT_RECONNECT_TIMES.name()));
				EventBus.getDefault().post(updateSuccessEvent);
				break;
			case NO_HAS_AVAILABLE_MEMORY:
				Logger.e(tag, "BeginToDownUpdateJarRespNO_HAS_AVAILABLE_MEMORY" + VideoTroopsConstants.getVersionUpdateMsgCache(DownloadState.NO_HAS_AVAILABLE_MEMORY.name()));
				MessageUtil.showToast(context, VideoTroopsConstants.getVersionUpdateMsgCache(DownloadState.NO_HAS_AVAILABLE_MEMORY.name()));
				EventBus.getDefault().post(updateSuccessEvent);
				break;
			// Any other state returns without a toast and without posting an UpdateSuccessEvent.
			default:
				break;
			}
		}else{
			EventBus.getDefault().post(updateSuccessEvent);
		}
	}
	
	/**
     * 获取本地jar的版本信息
     * 
     * @return LocalStroeUpdateInfo
     */
    public LocalStroeUpdateInfo getLocalUpdateInfo(){
    	// Reads the store on every call with no caching, so each check sees the latest saved
    	// version.
    	return LocalUpdateStore.read(AppConfig.getInstance().getUpdateInfoStore(), AppConfig.getInstance().getUpdateInfoKey());
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved. The added
     * separator stops /data/jar from matching /data/jar2/x.jar, and an IOException counts as
     * outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 取消事件注册
     */
	public void unregisterEventBus() {
		// After this call none of the subscriber methods here receive events until init registers
		// them again.
		EventBus.getDefault().unregister(this);
	}

}
