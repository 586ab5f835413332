// Stand-in for the voice SDK's listener: the methods that the project's listener overrides.
package com.fenberix.video.sdk;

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

import java.util.List;

/**
 * Of these methods, the stubs here only ever call initComplete, onLoginResp, onLogoutResp and
 * onUploadVoiceMessageResp, all from FenberixVideoTroops; with no voice service reached, no other
 * event arrives.
 */
public interface VideoTroopsRespondListener {
    void onAuthResp(int result, String msg);

    void onLoginResp(LoginResp resp);

    void onLogoutResp(int result, String msg);

    void onUploadBdVoiceMessageResp(int result, String msg, String url, long duration, String path, String text, String ext);

    void onUploadVoiceMessageResp(int result, String ext, String url, long duration, String path, String msg);

    void AudioRecordUnavailableNotify(AudioRecordUnavailableNotify notify);

    void httpVoiceRecognizeResp(SpeechDiscernResp resp);

    void initComplete();

    void onBdMineTxtMsg(String text);

    void onBeginAutoReLoginWithTryTimes(int times);

    void onInviteUserVideoNotify(InviteUserVideoNotify notify);

    void onInviteUserVideoRespNotify(InviteUserVideoRespNotify notify);

    void onMicResp(int result, String msg, String userId);

    void onModeSettingResp(ModeSettingResp resp);

    void onOnlyUploadVoiceMessageResp(int result, String msg);

    void onQueryBlackUserResp(QueryBlackUserResp resp);

    void onQueryHistoryMsgResp(QueryHistoryMsgResp resp);

    void onQueryUserListResp(QueryUserListResp resp);

    void onRealTimeVoiceMessageNotify(RealTimeVoiceMessageNotify notify);

    void onSendRealTimeVoiceMessageResp(int result, String msg);

    void onSendRichMessageResp(SendRichMessageResp resp);

    void onSendTextMessageResp(TextMessageResp resp);

    void onTextMessageNotify(TextMessageNotify notify);

    void onTroopsIsDisconnectNotify();

    void onTroopsKickOutNotify(String msg);

    void onTroopsModeChangeNotify(TroopsModeChangeNotify notify);

    void onUploadPicResp(UploadPicResp resp);

    void onUploadVoiceResp(UploadVoiceResp resp);

    void onUserLoginNotify(UserLoginNotify notify);

    void onUserStateNotify(UserStateNotify notify);

    void onUserVideoManageNotify(int state);

    void onUsersVideoStateNotify(List<TroopsUser> users);

    void onVideoStateNotify(VideoStateNotify notify);

    void onVoiceMessageNotify(VoiceMessageNotify notify);

    void onVoicePathOrTextResp(int result, String msg, int type, int duration, boolean isText, String path, String text, Long id);
}
