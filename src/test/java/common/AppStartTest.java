/*
 * Checks start-up from end to end. The application class built from the manifest sets up the video
 * SDK, and launching PriviNoActivity initialises the channel SDK and the voice manager so that a
 * voice login succeeds. A failing channel init shows a toast and then finishes the activity, and
 * the back key exits through the channel SDK's exit call. Results are read back through Game.logs
 * and ShadowToast.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.privino.Landlord.sansheng.uc.PriviNoActivity;
import com.privino.config.CommonConfig;
import com.privino.landlord_yayavoice.BaseApplication;
import com.privino.landlord_yayavoice.IAudioManager;
import com.privino.landlord_yayavoice.YaYaVoiceHandler;
import com.privino.landlord_yayavoice.YaYaVoiceManager;

import java.time.Duration;

import login.LoginControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startInitialisesBothSdksAndHandsTheHandlerToTheVoiceManager() throws Exception {
        // The manifest's application class is created by the host, not by this test.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        // The video SDK keeps the application itself as its context.
        assertEquals(RuntimeEnvironment.getApplication(), VideoTroopsConstants.context);
        assertTrue(Game.logs("FenberixVideoTroops").contains("initApplicationOnCreate appId " + CommonConfig.YAYA_APPID));

        ActivityController<PriviNoActivity> controller = Game.launch();

        // This gameId line comes from the channel SDK's initSdk, which answers success for any
        // gameId above zero.
        assertTrue(Game.logs("UCGameSdk").contains("initSdk gameId 519241"));
        assertTrue(LoginControl.isInitSDK);
        assertTrue(YaYaVoiceManager.getInstance(null).isInitCompleted());
        IAudioManager.login("7", 1);
        Game.idle();
        assertTrue(Game.logs(YaYaVoiceHandler.TAG).contains("login success"));
        assertFalse(controller.get().isFinishing());
        // Echoes every captured log line to standard output for reading after a run; it asserts
        // nothing.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
    }

    @Test
    public void initFailureShowsAToastThenFinishes() {
        // Built without Game.launch so that APP_ID can be changed before setup runs onCreate.
        ActivityController<PriviNoActivity> controller = Robolectric.buildActivity(PriviNoActivity.class);
        CommonConstant.APP_ID = 0;
        try {
            controller.setup();
            Game.idle();
            assertEquals("初始化失败,请检查网络并重启游戏", ShadowToast.getTextOfLatestToast());
            assertFalse(LoginControl.isInitSDK);
            // The toast shows first, and the activity finishes only after the main looper's clock
            // moves on by one second.
            assertFalse(controller.get().isFinishing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(controller.get().isFinishing());
        } finally {
            // Restored in finally so that a failing assertion does not leave APP_ID at 0 for later
            // tests, which expect 519241 in the init log.
            CommonConstant.APP_ID = 519241;
        }
    }

    @Test
    public void backKeyExitsThroughTheChannelSdk() throws Exception {
        PriviNoActivity activity = Game.launch().get();
        // onKeyDown consumes the back key; the exit call answers on the main looper, so the
        // activity is finishing only after the idle.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Game.idle();
        assertTrue(activity.isFinishing());
    }
}
