/*
 * Dialog cancel handler that posts UpdateSuccessEvent, so setup goes on with the jar already in
 * use and nothing is downloaded.
 */
package com.fenberix.video.sdk.interfaces.update;

import android.content.DialogInterface;

import com.fenberix.video.sdk.interfaces.logic.event.UpdateSuccessEvent;

import de.greenrobot.event.EventBus;

/**
 * 更新对话框的取消: 使用当前版本继续初始化
 */
public class CancelClickListener implements DialogInterface.OnClickListener {

	public CancelClickListener(UpdateManager updateManager) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EventBus.getDefault().post(new UpdateSuccessEvent());
	}
}
