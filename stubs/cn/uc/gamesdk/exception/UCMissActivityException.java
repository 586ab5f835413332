// Stand-in for the channel SDK's exception for a missing activity.
package cn.uc.gamesdk.exception;

public class UCMissActivityException extends Exception {
    public UCMissActivityException(String message) {
        super(message);
    }
}
