/*
 * Tests the channel side of sign-in, the float button and purchases. LoginControl, CreateListener
 * and Store.buy are called as Lua would call them, and results are read from the UCGameSdk log tag
 * and from what each Lua callback id was handed.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.UCGameSdk;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import store.Store;
import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    @Before
    public void start() throws Exception {
        Game.launch();
    }

    @Test
    public void loginHandsTheSessionIdToLuaAndCreatesTheFloatButton() {
        LoginControl.login(0, 5);
        Game.idle();
        // The SDK's login makes a new random session id on each call, so getSid() after the idle
        // returns the one Lua must have received.
        assertEquals(Collections.singletonList(UCGameSdk.defaultSdk().getSid()), Game.lua(5));
        assertTrue(Game.logs("UCGameSdk").contains("float button created"));
    }

    @Test
    public void loginBeforeInitInitialisesFirst() {
        // Launch has already initialised the SDK; clearing the flag makes login run init itself
        // first.
        LoginControl.isInitSDK = false;
        LoginControl.login(0, 6);
        Game.idle();
        assertTrue(LoginControl.isInitSDK);
        assertEquals(Collections.singletonList(UCGameSdk.defaultSdk().getSid()), Game.lua(6));
    }

    @Test
    public void floatButtonIsShownHiddenAndDestroyed() {
        CreateListener.createSprite();
        CreateListener.showSprite();
        CreateListener.dimissSprite();
        CreateListener.destroySprite();
        // Showing after destroy logs false, because showFloatButton copies the created flag.
        CreateListener.showSprite();
        List<String> expected = Arrays.asList("float button created", "float button shown true at 100.0,50.0",
                "float button hidden", "float button destroyed", "float button shown false at 100.0,50.0");
        // Index 0 is the initSdk line logged during launch, so the five calls here are entries 1
        // to 5.
        assertEquals(expected, Game.logs("UCGameSdk").subList(1, 6));
    }

    @Test
    public void onlyAPaidOrderCallsLua() {
        String order = "{\"payway\":1,\"orderId\":\"A1\",\"name\":\"gold\",\"price\":6.0}";
        Store.buy(order, 7);
        Game.idle();
        assertTrue(Game.logs("UCGameSdk").contains("pay A1 amount 6.0"));
        // Unless it is marked paid, a payment answers -500 and Lua gets nothing.
        assertEquals(Collections.emptyList(), Game.lua(7));

        // The mark holds for one payment only, because pay clears it.
        UCGameSdk.defaultSdk().markNextPaymentPaid();
        Store.buy(order, 7);
        Game.idle();
        assertEquals(Collections.singletonList("success"), Game.lua(7));

        Store.buy("{\"payway\":1,\"orderId\":", 8);
        Store.buy("{\"payway\":1,\"orderId\":\"A2\",\"name\":\"gold\"}", 8);
        Game.idle();
        // The cut-off JSON and the order without a price never reach pay, so only the two earlier
        // pay lines exist.
        assertEquals(2, Game.logs("UCGameSdk").stream().filter(msg -> msg.startsWith("pay ")).count());
        assertEquals(Collections.emptyList(), Game.lua(8));
    }
}
