/*
 * Dialog confirm handler that posts a BeginToDownUpdateJarReq for the offer held by the given
 * UpdateManager.
 */
package com.fenberix.video.sdk.interfaces.update;

import android.content.DialogInterface;

import com.fenberix.video.sdk.interfaces.logic.event.BeginToDownUpdateJarReq;

import de.greenrobot.event.EventBus;

/**
 * 更新对话框的确定: 下载提示的更新
 */
public class ConfirmClickListener implements DialogInterface.OnClickListener {

	private final UpdateManager updateManager;

	public ConfirmClickListener(UpdateManager updateManager) {
		this.updateManager = updateManager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		BeginToDownUpdateJarReq beginToDownUpdateJarReq = new BeginToDownUpdateJarReq();
		// Read at click time, so UpdateManager.downReturnInfo must hold the offer before the
		// dialog can be pressed.
		beginToDownUpdateJarReq.setUpdateDownReturnInfo(updateManager.downReturnInfo);
		EventBus.getDefault().post(beginToDownUpdateJarReq);// 请求下载jar包
	}
}
