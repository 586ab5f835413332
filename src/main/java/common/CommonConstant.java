/*
 * Holds the game id that LoginControl.initSDK passes to the SDK.
 */
package common;

public class CommonConstant {
    /**
     * 游戏圈id
     */
    public static int APP_ID =  119474;
}
