package org.cocos2dx.lua;

import android.content.Intent;

import com.privino.landlord_yayavoice.BaseApplication;
import com.privino.landlord_yayavoice.YaYaVoiceManager;

import org.cocos2dx.lib.Cocos2dxActivity;

import utils.PhotoUtil;

public class AppActivity extends Cocos2dxActivity {

    /**
     * Called once the channel SDK is ready: the voice manager's first instance takes the
     * application's handler.
     */
    public void initSDKFinish() {
        YaYaVoiceManager.getInstance(BaseApplication.getInstance().getYaYaVoiceHandler());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PhotoUtil.onActivityResult(this, requestCode, resultCode, data);
    }
}
