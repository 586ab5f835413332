// Stand-in for the voice SDK's engine: no voice service here. Sign-in is kept locally, an upload
// copies the file into a local upload folder, and each answer reaches the listener on the main thread.
package com.fenberix.video.sdk;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.logic.model.LoginResp;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FenberixVideoTroops {
    public static final String TAG = "FenberixVideoTroops";

    public static boolean isCloseProgressDialog;
    private static String appId;

    private final Context context;
    private final VideoTroopsRespondListener listener;
    private boolean logined;

    private FenberixVideoTroops(Context context, VideoTroopsRespondListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static void initApplicationOnCreate(Application application, String id) {
        VideoTroopsConstants.context = application;
        appId = id;
        Log.i(TAG, "initApplicationOnCreate appId " + id);
    }

    public static String getAppId() {
        return appId;
    }

    /**
     * The appId, isTest and isOversea arguments are ignored here, and no voice service is reached;
     * initComplete just follows on the main thread.
     */
    public static FenberixVideoTroops getInstance(Context context, String appId, VideoTroopsRespondListener listener,
            boolean isTest, boolean isOversea) {
        final FenberixVideoTroops troops = new FenberixVideoTroops(context, listener);
        Log.i(TAG, "getInstance");
        answer(new Runnable() {
            @Override
            public void run() {
                troops.listener.initComplete();
            }
        });
        return troops;
    }

    public void login(String token, boolean isAutoLogin, byte type, int gameId) {
        loginBinding(null, token, isAutoLogin, type, gameId);
    }

    /**
     * Any non-empty token counts as a sign-in here, without asking a voice service; userId, type
     * and gameId are ignored.
     */
    public void loginBinding(String userId, final String token, boolean isAutoLogin, byte type, int gameId) {
        logined = token != null && !token.isEmpty();
        final String result = logined ? String.valueOf(VideoTroopsConstants.RESULT_REQ_OK) : String.valueOf(VideoTroopsConstants.RESULT_FAIL);
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onLoginResp(new LoginResp(result));
            }
        });
    }

    public void logout() {
        final boolean wasLogined = logined;
        logined = false;
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onLogoutResp(wasLogined ? 0 : -1, wasLogined ? "" : "not logged in");
            }
        });
    }

    /**
     * The upload is only a local copy under files/voice_upload, so the url handed back is a file:
     * URI, not an address on a voice service.
     */
    public void uploadVoiceMessage(final String path, final long duration, final String ext) {
        File dir = new File(context.getFilesDir(), "voice_upload");
        File source = new File(path);
        final File copy = new File(dir, System.currentTimeMillis() + "_" + source.getName());
        String error = null;
        try {
            dir.mkdirs();
            Files.copy(source.toPath(), copy.toPath());
        } catch (IOException e) {
            error = "upload failed: " + e;
        }
        final String errorMsg = error;
        answer(new Runnable() {
            @Override
            public void run() {
                if (errorMsg == null) {
                    listener.onUploadVoiceMessageResp(0, ext, Uri.fromFile(copy).toString(), duration, path, "");
                } else {
                    listener.onUploadVoiceMessageResp(-1, ext, null, 0, path, errorMsg);
                }
            }
        });
    }

    public void unMute() {
        Log.i(TAG, "unMute");
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }

    private static void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
