// Stand-in for the channel SDK's exception for a missing listener.
package cn.uc.gamesdk.exception;

public class UCCallbackListenerNullException extends Exception {
    public UCCallbackListenerNullException(String message) {
        super(message);
    }
}
