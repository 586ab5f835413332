// Stand-in for the channel SDK's result listener.
package cn.uc.gamesdk.open;

public interface UCCallbackListener<T> {
    void callback(int code, T data);
}
