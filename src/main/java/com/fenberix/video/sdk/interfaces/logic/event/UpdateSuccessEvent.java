package com.fenberix.video.sdk.interfaces.logic.event;

/**
 * 更新流程结束, 继续初始化
 */
public class UpdateSuccessEvent {
}
