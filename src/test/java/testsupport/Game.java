package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.privino.Landlord.sansheng.uc.PriviNoActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import login.LoginControl;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the game as Android does and reads what Lua and the stand-ins were told. */
public final class Game {
    private Game() {
    }

    /** Launches PriviNoActivity through the manifest, with the singletons of earlier tests cleared. */
    public static ActivityController<PriviNoActivity> launch() throws Exception {
        Field manager = com.privino.landlord_yayavoice.YaYaVoiceManager.class.getDeclaredField("mManager");
        manager.setAccessible(true);
        manager.set(null, null);
        LoginControl.isInitSDK = false;
        ActivityController<PriviNoActivity> controller = Robolectric.buildActivity(PriviNoActivity.class).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for work that background threads post. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            idle();
        }
    }

    /** The messages of one log tag, in order. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What Lua function fn has been handed, in order. */
    public static List<String> lua(int fn) {
        List<String> values = new ArrayList<>();
        String prefix = "lua function " + fn + ": ";
        for (String msg : logs("Cocos2dxLuaJavaBridge")) {
            if (msg.startsWith(prefix)) {
                values.add(msg.substring(prefix.length()));
            }
        }
        return values;
    }
}
